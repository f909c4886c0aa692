/*
 * Shows one image in a zoomable PhotoView and can save it to storage. The URL travels through the
 * fragment arguments: newInstance stores it, onCreate reads it, onCreateView builds the views, and
 * onActivityCreated then loads the image. Loading uses the image cache first. Otherwise it shows
 * any cached fallback while a full-size Volley request runs. bitmap holds the full image for
 * saving, and saveImage writes it to the fixed save directory under a file name taken from the
 * URL.
 */
package meldevio.vvgps.activity.tianya;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.ImageRequest;

import java.io.File;

import meldevio.vvgps.R;
import meldevio.vvgps.net.RequestManager;
import meldevio.vvgps.thirdparty.photoview.PhotoView;
import meldevio.vvgps.util2.StorageUtils2;
import meldevio.vvgps.util2.StringUtils;

public class VVImagePagerFragment extends Fragment {

    /**
     * Full image used by saveImage. loadImage sets it on a cache hit, and it is package-visible;
     * while it is null, saving ends in a failure toast.
     */
    Bitmap bitmap;
    String imageUrl;
    PhotoView photoView;
    private TextView saveButton;

    public static VVImagePagerFragment newInstance(String param0) {
        VVImagePagerFragment f = new VVImagePagerFragment();

        Bundle args = new Bundle();
        args.putString("url", param0);
        f.setArguments(args);

        return f;
    }

    /**
     * 保存文件
     */
    public void saveImage() {
        String saveDir = StorageUtils2.SAVE_DIR;
        String fileName = StringUtils.getFileName(imageUrl);

        // A null bitmap, as before the full image is in hand, and a null file from saveBitmap both
        // end in the same failure toast.
        if (bitmap != null) {
            File file = StorageUtils2.saveBitmap(bitmap, saveDir, fileName);
            if (file != null) {
                Toast.makeText(getActivity(), "已保存到" + saveDir + fileName, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void loadImage() {
        // 获得Bitmap
        bitmap = RequestManager.getInstance(getActivity().getApplicationContext()).getImageCache().getBitmap(imageUrl);
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
        } else {
            // 先显示缓存中已有的图片
            final Bitmap smallImage  = RequestManager.getInstance(getActivity().getApplicationContext()).getImageCache().getWithFallback(imageUrl);
            if (smallImage  != null) {
                photoView.setImageBitmap(smallImage);
            }

            // 加载大图
            ImageRequest imageRequest = new ImageRequest(imageUrl,
                    new ImageLoadResponseListener(this),
                    0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.RGB_565,
                    new ImageLoadErrorListener(this, smallImage));
            // A 5000 ms timeout, one retry and a backoff multiplier of 1.0 keep the retry's
            // timeout at 5000 ms, so there are at most two tries of about 5 s each.
            imageRequest.setRetryPolicy(
                    new DefaultRetryPolicy(
                            5000,
                            1,
                            1.0f));
            // Tagged with the class name, so image requests queued by this fragment can be
            // cancelled together by tag.
            imageRequest.setTag(this.getClass().getName());

            RequestManager.getInstance(getActivity().getApplicationContext()).addToRequestQueue(imageRequest);

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so photoView already exists when the image is set.
        loadImage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments imageUrl stays null; newInstance always sets them.
        if (getArguments() != null) {

            imageUrl = getArguments().getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View imageLayout = inflater.inflate(R.layout.activity_vvimagedetail, container,
                false);

        // 点击保存
        saveButton = (TextView) imageLayout.findViewById(R.id.tv_save);
        saveButton.setOnClickListener(new ImagePagerClickListener(this));

        photoView = (PhotoView) imageLayout
                .findViewById(R.id.img_picture);

        photoView.setOnPhotoTapListener(new ImagePagerTapListener(this));

        return imageLayout;
    }

}
