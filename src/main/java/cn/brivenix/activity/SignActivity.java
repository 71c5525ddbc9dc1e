/*
 * Captures a handwritten signature, uploads it as an image and submits a loan application with the
 * resulting URL. The drawing view reports through onSignChanged whether it holds any strokes. The
 * finish button is accepted only when it does, and it then requests storage permissions.
 * Permission success leads to saveSignature, which screenshots the window, crops it, writes a PNG
 * to the app's files directory and uploads it through FileService. The upload's returned path is
 * turned into a full URL and sent with the requested amount and fee, and a successful submission
 * records the new credit use and opens the success screen. The screen is held in landscape on
 * every resume.
 */
package cn.brivenix.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.brivenix.R;
import cn.brivenix.data.param.SubmitLoanParam;
import cn.brivenix.data.vo.BaseVo;
import cn.brivenix.services.BaseService;
import cn.brivenix.services.file.FileService;
import cn.brivenix.services.https.HttpReq;
import cn.brivenix.services.https.NetReq;
import cn.brivenix.utils.Logs;
import cn.brivenix.view.PaintInvalidateRectView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SignActivity extends BaseActivity

        implements PaintInvalidateRectView.CallBack {
    @Bind(R.id.back_btn)
    Button backBtn;
    @Bind(R.id.reautograph_btn)
    Button reautographBtn;
    @Bind(R.id.screenshot_btn)
    Button screenshotBtn;
    @Bind(R.id.signhb)
    PaintInvalidateRectView signhb;

    //申请金额
    int reqMoney;
    //手续费
    int handleFee;

    /**
     * Changed only by onSignChanged, so the finish button stays blocked until the drawing view
     * first reports content.
     */
    private boolean hasSignature = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        ButterKnife.bind(this);

        //接收申请金额和手续费
        Intent intent = getIntent();
        reqMoney = intent.getIntExtra("reqMoney", 0);
        handleFee = intent.getIntExtra("handleFee", 0);

        // Registering here is what lets onSignChanged update hasSignature; without it the finish
        // button never proceeds.
        signhb.setCallBack(this);
    }

    @OnClick({R.id.back_btn, R.id.reautograph_btn, R.id.screenshot_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //返回
            case R.id.back_btn:
                onBackPressed();
                break;
            //重新签名
            case R.id.reautograph_btn:
                signhb.clear();

                break;
            //完成签名
            case R.id.screenshot_btn:
                if (isClickAllowed()) {
                    if (hasSignature) {
                        // The outcome arrives through onSucceed or onFailed from the base class;
                        // only onSucceed continues to saving.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE});
                    } else {
                        Toast.makeText(SignActivity.this, "签名内容不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
        super.onSucceed(requestCode, grantPermissions);
        saveSignature();
    }

    @Override
    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
        // A denial does nothing beyond the base handling, so the signature stays unsaved and the
        // user must press finish again.
        super.onFailed(requestCode, deniedPermissions);
    }

    /**
     * The steps run in order: capture the window, crop, write the file, upload, then submit. Each
     * network step starts only from the previous step's success callback, and one loading dialog
     * covers the upload and the submit.
     */
    private void saveSignature() {
        //获取窗口的根视图
        View view = getWindow().getDecorView();
        //允许当前窗口保存缓存信息
        view.setDrawingCacheEnabled(true);
        //生成绘图缓存
        view.buildDrawingCache();
        //获取bitmap
        Bitmap bitmap = view.getDrawingCache();

        //获取窗口可见区域
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        //状态栏高度
        int statusBarHeight = frame.top + 115;
        int statusHeight = frame.top + 90;
        Logs.log("TAG", "statusBarHeight = " + statusBarHeight);
        //获取当前屏幕的大小
        int width = getWindowManager().getDefaultDisplay().getWidth();
        //去掉标题栏
        Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, width, getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight);
        //截取签名区域图片
        Bitmap bt = Bitmap.createBitmap(b, 0, statusHeight, width, b.getHeight() - statusHeight);
        // The cache is released only after both crops have been taken from it.
        view.destroyDrawingCache();

        final Dialog dialog = NetReq.createLoadingDialog(this);
        //保存图片到文件
        if (null != bt) {
            try {
                //loading
                dialog.show();

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String timestamp = formatter.format(curDate);

                // The file goes to app-internal storage and is named from the formatted current
                // time, so two saves within the same second write to the same file.
                File files = new File(getFilesDir(), timestamp + ".png");
                FileOutputStream fos = new FileOutputStream(files);
                bt.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();

                FileService.upload(files, new FileService.ServiceCall() {
                    @Override
                    public void onSuccess(String content) {
                        final NetReq netReq = new NetReq(SignActivity.this);
                        String url = content;

                        //拼接完整url
                        if (url.startsWith("http")) {
                            // A returned value that already starts with "http" is used as is, and
                            // any other value is prefixed with imageHost; both get the separator
                            // appended.
                            url = url + BaseService.getInstance().separator;
                        } else {
                            url = BaseService.getInstance().imageHost + url + BaseService.getInstance().separator;
                        }

                        SubmitLoanParam param = new SubmitLoanParam();
                        param.data = new BaseVo();
                        param.custId = BaseService.getInstance().custInfo.custId;
                        param.reqMoney = reqMoney;
                        param.handleFee = handleFee;
                        param.signImage = url;
                        param.clientid = BaseService.getInstance().extra;

                        // The pad is cleared and the dialog dismissed before the loan request
                        // starts, so the request itself runs without the loading dialog.
                        signhb.clear();
                        dialog.dismiss();
                        netReq.request(param, new NetReq.Callback<BaseVo>() {
                            @Override
                            public void onFailure(HttpReq t) {
                                dialog.dismiss();
                                Toast.makeText(SignActivity.this, t.status + t.msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess(BaseVo t) {
                                dialog.dismiss();
                                goToSuccess();
                            }

                            @Override
                            public void onError(HttpReq t) {
                                // Known server codes map to fixed messages, except 602, which
                                // shows the server text; any other code shows the message followed
                                // by the code.
                                if ("601".equals(t.code)) {
                                    Toast.makeText(SignActivity.this, "您已经还完了所有借款", Toast.LENGTH_SHORT).show();
                                } else if ("602".equals(t.code)) {
                                    //超过今日借款次数
                                    Toast.makeText(SignActivity.this, t.msg, Toast.LENGTH_SHORT).show();
                                } else if ("600".equals(t.code)) {
                                    Toast.makeText(SignActivity.this, "无该用户", Toast.LENGTH_SHORT).show();
                                } else if ("607".equals(t.code)) {
                                    Toast.makeText(SignActivity.this, "超过可用额度", Toast.LENGTH_SHORT).show();
                                } else if ("603".equals(t.code)) {
                                    Toast.makeText(SignActivity.this, "用户每笔申请的借款次数不能超过5笔", Toast.LENGTH_SHORT).show();
                                } else if ("599".equals(t.code)) {
                                    Toast.makeText(SignActivity.this, "用户借款时间还未到", Toast.LENGTH_SHORT).show();
                                } else if ("604".equals(t.code)) {
                                    Toast.makeText(SignActivity.this, "已有审批通过的借款", Toast.LENGTH_SHORT).show();
                                } else if ("606".equals(t.code)) {
                                    Toast.makeText(SignActivity.this, "请退出后重新登录", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SignActivity.this, t.msg + t.code, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String msg) {
                        dialog.dismiss();
                        Toast.makeText(SignActivity.this, "上传失败，请重新上传！", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                dialog.dismiss();
                Toast.makeText(SignActivity.this, "上传失败，请重新上传！", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }


    final void goToSuccess() {
        // Only the requested amount is added to the cached used credit; the fee is not, and
        // nothing here saves the cached value.
        BaseService.getInstance().custInfo.usedCredit = BaseService.getInstance().custInfo.usedCredit + reqMoney;
        Intent it = new Intent(SignActivity.this, SuccessActivity.class);
        startActivity(it);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.donot_move);
    }


    @Override
    protected void onResume() {
        //保证是横屏状态
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
        }
        super.onResume();
    }

    @Override
    public void onSignChanged(boolean isNull) {
        // isNull true means the pad is empty, so hasSignature is simply its negation.
        if (isNull) {
            hasSignature = false;
        } else {
            hasSignature = true;
        }
    }
}
