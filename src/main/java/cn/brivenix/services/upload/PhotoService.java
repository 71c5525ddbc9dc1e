package cn.brivenix.services.upload;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import cn.brivenix.R;
import cn.brivenix.activity.MainActivity;
import cn.brivenix.services.BaseService;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 头像和联系我们. MainActivity.onActivityResult hands the results on: request 1 (camera, written to
 * DCIM/image.jpg) and 0 (gallery) to cropPhoto, request 2 (the crop) to showCroppedAvatar.
 */
public class PhotoService {

    private final MainActivity activity;

    public PhotoService(MainActivity activity) {
        this.activity = activity;
    }

    /** The logged-in customer's avatar file; null when logged out. */
    public static File avatarFile(Context context) {
        if (BaseService.getInstance().custInfo == null) {
            return null;
        }
        return new File(context.getFilesDir(), "avatar_" + BaseService.getInstance().custInfo.custId + ".png");
    }

    /** Offers the camera or the gallery. */
    public void changeAvatar() {
        new AlertDialog.Builder(activity).setTitle("更换头像").setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
            if (which == 0) {
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "image.jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                activity.startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent, 0);
            }
        }).show();
    }

    /** Asks for a square 150x150 crop of the image, returned in the result's "data" extra. */
    public void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, 2);
    }

    /** Shows the cropped image and keeps it as the customer's avatar. */
    public void showCroppedAvatar(Intent data, ImageView avatar) {
        Bitmap bitmap = data.getParcelableExtra("data");
        avatar.setImageBitmap(bitmap);
        try (FileOutputStream out = new FileOutputStream(avatarFile(activity))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Opens the dialler on the service number. */
    public void contactUs() {
        String number = activity.getResources().getString(R.string.phone_number);
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
