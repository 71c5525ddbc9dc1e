/*
 * Collects a name, an ID number and three camera shots, then runs a chained upload through
 * IdCardUploader. submit sends the front and the portrait. On success onFrontDone sends the back,
 * and on success onBackDone starts the auth flow. A failed step shows the server message as a
 * toast and stops the chain. The customer and order ids from BaseService, and the name and ID
 * JSON, are handed over through AuthBuilder's static fields, which are set before the uploads. The
 * bitmaps array holds the shots by slot and is read only at submit.
 */
package cn.brivenix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.brivenix.R;
import cn.brivenix.services.BaseService;

import com.alibaba.fastjson.JSONObject;
import com.lorritor.api.AuthBuilder;
import com.lorritor.idauth.IdCardUploader;
import com.lorritor.module.BaseResponse;
import com.lorritor.ui.SuperActivity;

/**
 * 实名认证: the customer gives name and ID number and takes the card's front, a portrait photo
 * and the card's back; IdCardUploader sends front and photo, then the back, for recognition, and
 * the run ends with the recognized result.
 */
public class ManualAuthenticationActivity extends SuperActivity implements IdCardUploader.Callback {

    EditText etName;
    EditText etIdNo;
    Button btnSubmit;
    /** Front, portrait photo and back, by request code 0 to 2. */
    ImageView[] images;
    Bitmap[] bitmaps = new Bitmap[3];
    IdCardUploader uploader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_authentication);
        etName = (EditText) findViewById(R.id.et_name);
        etIdNo = (EditText) findViewById(R.id.et_id_no);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        images = new ImageView[]{(ImageView) findViewById(R.id.iv_front), (ImageView) findViewById(R.id.iv_photo), (ImageView) findViewById(R.id.iv_back)};
        for (int i = 0; i < images.length; i++) {
            // Copied to a final local so the anonymous listener captures this slot's index rather
            // than the loop variable.
            final int code = i;
            images[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No output file is given, so the camera returns a small Bitmap in the "data"
                    // extra, which onActivityResult reads.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), code);
                }
            });
        }
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // BaseService must already hold custInfo here, since its custId is read before the
        // uploader is built.
        AuthBuilder.USER_ID = BaseService.getInstance().custInfo.custId;
        AuthBuilder.OUT_ORDER_ID = BaseService.getInstance().orderId;
        uploader = new IdCardUploader(this, this, "recognize");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled shot leaves the earlier bitmap and preview in that slot as they were.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            bitmaps[requestCode] = (Bitmap) data.getExtras().get("data");
            images[requestCode].setImageBitmap(bitmaps[requestCode]);
        }
    }

    void submit() {
        String name = etName.getText().toString().trim();
        String idNo = etIdNo.getText().toString().trim();
        // The name, the ID number and all three shots are required; trimming means a name of only
        // spaces counts as empty.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNo) || bitmaps[0] == null || bitmaps[1] == null || bitmaps[2] == null) {
            Toast.makeText(this, "请填写姓名、身份证号并拍摄三张照片", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject ext = new JSONObject();
        ext.put("id_name", name);
        ext.put("id_no", idNo);
        // Holds the JSON text of the name and ID number for the uploader; it is set before the
        // first upload starts.
        AuthBuilder.INFO_EXT = ext.toJSONString();
        uploader.uploadCards(bitmaps[0], bitmaps[1]);
    }

    @Override
    public void setLoading(boolean loading) {
        // Disabling submit while a request runs keeps a second tap from starting another upload
        // chain.
        btnSubmit.setEnabled(!loading);
    }

    @Override
    public void onFrontDone(BaseResponse resp) {
        // The back card is sent only after the front and the portrait succeed, so an early failure
        // ends the chain here.
        if (resp.isSuccess()) {
            uploader.uploadBackCard(bitmaps[2]);
        } else {
            onFailure(resp);
        }
    }

    @Override
    public void onBackDone(BaseResponse resp) {
        if (resp.isSuccess()) {
            // Reached only when both uploads have succeeded.
            uploader.startAuthFlow();
        } else {
            onFailure(resp);
        }
    }

    @Override
    public void onFailure(BaseResponse resp) {
        Toast.makeText(this, resp.getRet_msg(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSimpleAuthFailed(BaseResponse resp) {
        onFailure(resp);
    }

    @Override
    public void onConfigLoaded(BaseResponse resp) {
    }
}
