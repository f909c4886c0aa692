package meldevio.vvgps.thirdparty.imageloader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;

import java.util.List;

import meldevio.vvgps.R;

/**
 * The pictures of one folder ("imagelist", a list of ImageItem). Up to four pictures in all can be
 * picked; the finish button adds the picks to SelectionState and closes the grid.
 */
public class IL_ImageGridActivity extends Activity
{
	List<ImageItem> images;
	GridView gridView;
	GridAdapter adapter;
	Button finishButton;
	private Button cancelButton;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.il_activity_image_grid);

		images = (List<ImageItem>) getIntent().getSerializableExtra("imagelist");

		gridView = (GridView) findViewById(R.id.gv_imagegrid);
		adapter = new GridAdapter(this, images, new MaxSelectionHandler(this));
		adapter.setSelectionListener(new SelectionCountListener(this));
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new GridItemClickListener(this));

		finishButton = (Button) findViewById(R.id.btn_finish);
		finishButton.setOnClickListener(new SelectionDoneListener(this));
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new GridCloseListener(this));
	}
}
