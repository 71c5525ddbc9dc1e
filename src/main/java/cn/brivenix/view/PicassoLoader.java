package cn.brivenix.view;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 图片加载 (Picasso): shows the placeholder while loading and the error image on failure.
 */
public class PicassoLoader {

    public static final int DEFAULT_TYPE = 0;

    private static PicassoLoader instance;

    public static PicassoLoader getInstance() {
        if (instance == null) {
            instance = new PicassoLoader();
        }
        return instance;
    }

    /** Only DEFAULT_TYPE with no rounding is used, so type and radius change nothing yet. */
    public void load(Context context, String url, ImageView view, int placeholder, int error, int type, int radius) {
        Picasso.with(context).load(url).placeholder(placeholder).error(error).into(view);
    }
}
