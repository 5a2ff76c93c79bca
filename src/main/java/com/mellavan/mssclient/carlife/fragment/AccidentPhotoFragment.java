/*
 * Shows the guidance web page for one accident type and lets the user photograph the scene or pick
 * an existing image, previewing the result in an image view. The accident type arrives through the
 * argument bundle set by getFragment and is read in onCreate. It then drives both the page URL
 * loaded in onActivityCreated and the folder that takePhoto writes into. Camera and gallery
 * launches go through startActivityForResult with distinct request codes, and onActivityResult
 * uses those codes to decide how to turn the result into an image the Universal Image Loader can
 * display.
 */
package com.mellavan.mssclient.carlife.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.carlife.net.Constanct;
import com.mellavan.mssclient.carlife.utils.MediaScanner;
import com.mellavan.mssclient.dbhelper.UIHelper;

import java.io.File;

public class AccidentPhotoFragment extends Fragment {

    /**
     * Bundle key shared by getFragment, which writes the type, and onCreate, which reads it back.
     */
    private static final String ACCIDENT_TYPE = "accident_type";

    //追尾事故
    public static final int CRASH_ACCIDENT_TYPE = 0;
    //并线事故
    public static final int LINE_ACCIDENT_TYPE = 1;
    //逆行事故
    public static final int RETROGRADE_ACCIDENT_TYPE = 2;
    //碰撞障碍物事故
    public static final int OBSTACLE_ACCIDENT_TYPE = 3;
    //上下坡事故
    public static final int UP_DOWN_ACCIDENT_TYPE = 4;
    //其他事故
    public static final int OTHER_ACCIDENT_TYPE = 5;

    /**
     * Stays 0 (the crash type) when no arguments were set, so both switches fall into their first
     * case.
     */
    private int type;

    private WebView mWebView;

    private String url;

    /**
     * Set by takePhoto before the camera starts and read in onActivityResult. It is an instance
     * field not written to the saved state, so it is null in any instance where takePhoto has not
     * run.
     */
    private File photo;
    private String savePath;

    /**
     * The two request codes are what onActivityResult uses to tell a camera result from a gallery
     * result.
     */
    private static final int TAKE_PICTURE_REQUEST_CODE = 10;

    private static final int SELECT_PICTURE_REQUEST_CODE = 11;

    /**
     * Serves as the button that opens the gallery and also as the preview target for both the
     * captured and the picked image.
     */
    private ImageView seeGallary;

    public AccidentPhotoFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the type in the arguments bundle rather than a field, because Fragment arguments
     * survive the system recreating the fragment.
     */
    public static AccidentPhotoFragment getFragment(int type) {
        Bundle args = new Bundle();
        args.putInt(ACCIDENT_TYPE, type);
        AccidentPhotoFragment fragment = new AccidentPhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A bundle without the key also yields 0, the crash type.
            type = getArguments().getInt(ACCIDENT_TYPE, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_accident_photo, null);
        v.findViewById(R.id.take_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the accident type to the subfolder name under the photo directory; for
                // example, type 2 saves into the "逆行事故" folder.
                switch (type) {
                    case CRASH_ACCIDENT_TYPE:
                        takePhoto("追尾事故");
                        break;
                    case LINE_ACCIDENT_TYPE:
                        takePhoto("并线事故");
                        break;
                    case RETROGRADE_ACCIDENT_TYPE:
                        takePhoto("逆行事故");
                        break;
                    case OBSTACLE_ACCIDENT_TYPE:
                        takePhoto("有障碍物事故");
                        break;
                    case UP_DOWN_ACCIDENT_TYPE:
                        takePhoto("上下坡事故");
                        break;
                    case OTHER_ACCIDENT_TYPE:
                        takePhoto("其他事故");
                        break;
                    default:
                        // Unknown type values share the folder of OTHER_ACCIDENT_TYPE.
                        takePhoto("其他事故");
                }

            }
        });
        seeGallary = (ImageView) v.findViewById(R.id.see_picture);
        seeGallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks any app that handles ACTION_PICK for an image from shared external storage;
                // the choice comes back under SELECT_PICTURE_REQUEST_CODE.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, SELECT_PICTURE_REQUEST_CODE);
            }
        });

        mWebView = (WebView) v.findViewById(R.id.accident_webview);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog is not cancelable, so it stays up until onPageFinished below dismisses it.
        final ProgressDialog dialog = UIHelper.createProgressDialog(getActivity(), null, "正在加载", false);
        dialog.show();
        WebSettings settings = mWebView.getSettings();
        //支持缩放
        settings.setSupportZoom(true);
        // Turning off the on-screen zoom buttons while built-in zoom stays enabled leaves pinch
        // zoom without the visible controls.
        settings.setDisplayZoomControls(false);
        //设置出现缩放工具
        settings.setBuiltInZoomControls(true);
        //单列布局
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //适应手机屏幕
        settings.setLoadWithOverviewMode(true);
        // A custom client also keeps link navigation inside this WebView instead of handing it to
        // a browser.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dialog.dismiss();
            }
        });

        String url;
        // Picks the guidance page for the accident type; these page constants come from Constanct.
        switch (type) {
            case CRASH_ACCIDENT_TYPE:
                url = Constanct.CrashAccident;
                break;
            case LINE_ACCIDENT_TYPE:
                url = Constanct.LineAccident;
                break;
            case RETROGRADE_ACCIDENT_TYPE:
                url = Constanct.RETROGRADE_ACCIDENT;
                break;
            case OBSTACLE_ACCIDENT_TYPE:
                url = Constanct.OBSTACLE_ACCIDENT;
                break;
            case UP_DOWN_ACCIDENT_TYPE:
                url = Constanct.UP_DOWN_ACCIDENT;
                break;
            case OTHER_ACCIDENT_TYPE:
                url = Constanct.OTHER_ACCIDENT;
                break;
            default:
                // Unlike the folder switch, an unknown type here falls back to the crash page, not
                // the "other" page.
                url = Constanct.CrashAccident;
        }
        mWebView.loadUrl(url);
    }

    /**
     * Nothing is launched if storage is not mounted or the folder cannot be created; each case
     * only writes a log line.
     */
    public void takePhoto(String folderName) {
        String sdState = Environment.getExternalStorageState();
        if (!sdState.equals(Environment.MEDIA_MOUNTED)) {
            Log.d("takePhoto", "Sd卡未挂载，不能拍照");
        } else {
            //拍照保存的文件目录
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "bjsy_accident" + File.separator + folderName;
            Log.d("takePhoto", savePath + "");
            File saveFile = new File(savePath);
            // Creates the shared bjsy_accident directory and the type subfolder in one call.
            if (!saveFile.exists()) {
                saveFile.mkdirs();
            }
            // Checked again because mkdirs can fail, in which case the folder still does not
            // exist.
            if (!saveFile.exists()) {
                Log.d("takePhoto", "不能创建拍照文件夹，不能拍照");
            } else {
                // The name is the current epoch milliseconds plus ".jpg", so repeated shots in one
                // folder get distinct names.
                String imageName = System.currentTimeMillis() + ".jpg";
                photo = new File(savePath, imageName);
                Uri uri = Uri.fromFile(photo);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //指定使用照相机拍照完成之后图片的存放路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, TAKE_PICTURE_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from either launch are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TAKE_PICTURE_REQUEST_CODE) {
                if (photo == null) {
                    Log.d("takePhoto", "未能成功创建文件");
                } else {
                    Log.d("takePhoto", photo.getAbsolutePath() + "");
                    // The absolute path is wrapped as a file scheme URI so the image loader reads
                    // it from local storage.
                    ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(
                            photo.getAbsolutePath()), seeGallary);
                    // Hands the new file to MediaScanner along with an image MIME pattern.
                    MediaScanner scan = new MediaScanner(getActivity());
                    scan.scanFile(photo.getAbsolutePath(), "image/*");
                }
            } else if (requestCode == SELECT_PICTURE_REQUEST_CODE) {
                if (data == null) {
                    Log.d("path", "选择图片返回intent为null");
                } else {
                    Uri picUri = data.getData();
                    if (picUri == null) {
                        Log.d("path", "选择图片返回uri为null");
                    } else {
                        Log.d("path", "uri=" + picUri.getEncodedPath());
                        String path;
                        String authority = picUri.getEncodedAuthority();
                        if (authority == null && picUri.getEncodedPath().startsWith("/media")) {
                            path = ContentResolver.SCHEME_CONTENT + ":/" + picUri.getEncodedPath();
                        } else {
                            path = ContentResolver.SCHEME_CONTENT + "://" + (authority != null ? authority : "media")
                                    + picUri.getEncodedPath();
                        }
                        Log.d("path", "path=" + path);
                        ImageLoader.getInstance().displayImage(path, seeGallary);
                    }
                }
            }
        }
    }
}
