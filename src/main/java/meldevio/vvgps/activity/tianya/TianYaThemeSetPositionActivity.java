/*
 * Lets the user pick one location from the lines of the position_info.txt asset, narrow the list
 * by typing, and send the choice back to the calling activity. Two lists hold the same TextFlag
 * objects: allPositions keeps every line, and displayed is the filtered subset the adapter shows.
 * selectedIndex points into displayed, and the confirm button returns that entry's text under the
 * "position" extra with result code 12.
 */
package meldevio.vvgps.activity.tianya;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import meldevio.vvgps.R;
import meldevio.vvgps.adapter.PositionListAdapter;
import meldevio.vvgps.base.VVBaseActivity;
import meldevio.vvgps.model.TextFlag;

public class TianYaThemeSetPositionActivity extends VVBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;
	private TextView titleView;
	private ListView cityListView;
	private EditText cityNameInput;

	private PositionListAdapter adapter = null;
	private ArrayList displayed = new ArrayList();
	private ArrayList allPositions = new ArrayList();
	/**
	 * Index into displayed, not allPositions; -1 means nothing is chosen, and the confirm button
	 * checks for it before reading the list.
	 */
	private int selectedIndex = -1;

	@Override
	protected void initData() {
		setContentView(R.layout.activity_tianyathemesetposition);
	}

	@Override
	protected void findViews() {
		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		rightLayout = (RelativeLayout) findViewById(R.id.relRight);
		((TextView) findViewById(R.id.btnRight)).setText("确定");
		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("所在位置");
		cityListView = (ListView) findViewById(R.id.citynamelist);
		cityNameInput = (EditText) findViewById(R.id.et_cityname);
	}

	@Override
	protected void setListeners() {
		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		cityListView.setOnItemClickListener(this);
		cityNameInput.addTextChangedListener(new PositionSearchWatcher(this));
	}

	@Override
	protected void initMapManager() {

	}

	@Override
	protected void initExtras() {

	}

	@Override
	protected void initMapView() {

	}

	public void initAdapter() {
		adapter = new PositionListAdapter(this, displayed);
		cityListView.setAdapter(adapter);
	}

	public void refreshAdapter() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Each line becomes one unselected entry added to both lists; if reading fails partway, the
	 * lines read so far stay loaded and the error is only printed.
	 */
	public void loadPositions() {
		try {
			InputStreamReader positionStream = new InputStreamReader(getAssets()
					.open("position_info.txt"));
			BufferedReader reader = new BufferedReader(positionStream);
			String readLine = "";
			TextFlag positionFlag;
			while ((readLine = reader.readLine()) != null) {
				positionFlag = new TextFlag();
				positionFlag.text = readLine;
				positionFlag.selected = false;
				allPositions.add(positionFlag);
				displayed.add(positionFlag);
			}
			reader.close();
			positionStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds displayed from allPositions on each text change, and an empty filter matches every
	 * line because contains("") is true. The selection is cleared because old indices no longer
	 * match the new subset.
	 */
	public void filterPositions() {
		displayed.clear();
		selectedIndex = -1;
		String filter = cityNameInput.getText().toString();
		TextFlag position;

		for (int i = 0; i < allPositions.size(); i++) {
			position = (TextFlag) allPositions.get(i);
			position.selected = false;
			if (position.text.contains(filter)) {
				displayed.add(position);
			}
		}

		refreshAdapter();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLeft:
			finishActivity();
			break;
		case R.id.relRight:
			if (selectedIndex == -1) {
				showConfirmDialog("请先选择位置", null);
				break;
			}
			TextFlag position = (TextFlag) displayed.get(selectedIndex);
			Intent intent = new Intent();
			intent.putExtra("position", position.text);
			setResult(12, intent);
			finishActivity();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is built first so it wraps the same displayed list that loadPositions fills,
		// and refreshAdapter then shows the loaded lines. cityListView must already be set by
		// findViews, or setAdapter fails.
		initAdapter();
		loadPositions();
		refreshAdapter();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Only one entry is flagged at a time. This list has no header, so the click position is a
		// direct index into displayed.
		for (int i = 0; i < displayed.size(); i++) {
			((TextFlag) displayed.get(i)).selected = false;
		}
		selectedIndex = position;
		((TextFlag) displayed.get(position)).selected = true;
		refreshAdapter();
	}
}
