/*
 * Lets the user rate each product of one order, and the order as a whole, then submits the
 * evaluation. The order id from the launching intent drives getEvaluateInfo, whose response
 * creates one EvaluateView per product and stores it in evaluateViews at the same index it passes
 * to setViewNum. When a view posts NOTIFY_IMAGE, notifyImage keeps that index in currentView and
 * pickImage asks for permissions and opens the gallery. onActivityResult then uploads each cropped
 * image, and updateImage hands the returned URL to the view at currentView. onClick validates all
 * ratings and texts and sends them through updateEvaluate, which posts NOTIFY_ORDER and closes the
 * screen on success.
 */
package com.norsavel.chilema_retailer.chilema.mine.evaluate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.logger.Logger;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.PermissionUtils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.utils.camera.ImageBean;
import com.norsavel.chilema_retailer.common.widget.ChooseButton;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;
import com.norsavel.chilema_retailer.common.widget.TitleBar;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EvaluateActivity extends BaseActivity implements View.OnClickListener {


    private TitleBar titlebar_evaluate;
    private LinearLayout ll_evaluate_evaluate;
    private ChooseButton cb_hide_evaluate;
    private SuperTextView stv_confirm_evaluate;

    /**
     * Holds one entry per product, appended in response order, so a view's index here equals the
     * viewNum it was given and the currentView that routes its uploads.
     */
    private List<EvaluateView> evaluateViews = new ArrayList<>();
    private LinearLayout ll_bottom_evaluate;
    /**
     * Index into evaluateViews of the view that last asked for an image; it stays -1 until the
     * first NOTIFY_IMAGE event, and notifyImage and updateImage share it.
     */
    private int currentView=-1;
    private static final String ID = "OPENID";
    /**
     * Stays empty when the intent carries no order id, and in that case no product views are
     * loaded.
     */
    private String order_id="";
    private RatingView rating_attitude_evaluate;
    private RatingView rating_speed_evaluate;
    private PermissionUtils permissionUtils;

    private void initCarme() {
        permissionUtils = new PermissionUtils(this);
    }

    /**
     * The order id travels under the OPENID extra key, which initIntent reads back.
     */
    public static void start(Context context,String order_id) {
        Intent starter = new Intent(context, EvaluateActivity.class);
        starter.putExtra(ID,order_id);
        context.startActivity(starter);
    }

    private void initIntent() {
        Intent intent = getIntent();
        // Without the extra nothing is fetched, so evaluateViews stays empty.
        if(intent.getStringExtra(ID)!=null){
            order_id = intent.getStringExtra(ID);
            getEvaluateInfo(order_id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        EventBus.getDefault().register(this);
        // permissionUtils must exist before any NOTIFY_IMAGE event reaches pickImage. The
        // views must exist before the load response adds product views to ll_evaluate_evaluate.
        initCarme();
        initView();
        initIntent();
    }

    private void initView() {
        titlebar_evaluate = (TitleBar) findViewById(R.id.titlebar_evaluate);
        ll_evaluate_evaluate = (LinearLayout) findViewById(R.id.ll_evaluate_evaluate);
        cb_hide_evaluate = (ChooseButton) findViewById(R.id.cb_hide_evaluate);
        stv_confirm_evaluate = (SuperTextView) findViewById(R.id.stv_confirm_evaluate);
        stv_confirm_evaluate.setOnClickListener(this);
        ll_bottom_evaluate = (LinearLayout) findViewById(R.id.ll_bottom_evaluate);
        rating_attitude_evaluate = (RatingView) findViewById(R.id.rating_attitude_evaluate);
        rating_speed_evaluate = (RatingView) findViewById(R.id.rating_speed_evaluate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_confirm_evaluate:
                // The checks run in order and stop at the first failure: each product's quality
                // rating, then shipping speed, then merchant attitude, then each product's text.
                // Every failing check shows its own toast.
                for (int i = 0; i < evaluateViews.size(); i++) {
                    if(evaluateViews.get(i).isNull()){return;}
                }
                // A rating of 0 is treated as not given.
                int ratingSpeed = rating_speed_evaluate.getRatingNum();
                if(ratingSpeed==0){ToastUtils.showMessage("请评价发货速度");return;}
                int ratingAttitude = rating_attitude_evaluate.getRatingNum();
                if(ratingAttitude==0){ToastUtils.showMessage("请评价商家态度");return;}
                List<EvaluateUpBean> list = new ArrayList<>();
                for (int i = 0; i < evaluateViews.size(); i++) {
                    EvaluateUpBean evaluateUpBean = evaluateViews.get(i).getEvaluateUpInfo();
                    // getEvaluateUpInfo returns null when that product's text is empty, and that
                    // aborts the whole submit.
                    if(evaluateUpBean==null){return;}
                    list.add(evaluateUpBean);
                }

                Logger.i("-----JSON.toJSONString(list)" + JSON.toJSONString(list)+"------ratingSpeed:"+ratingSpeed+"----ratingAttitude:"+ratingAttitude
                +"----cb_hide_evaluate.getChooseTypeInt():"+cb_hide_evaluate.getChooseTypeInt());
                // Numbers go out as strings, so a speed of 4 becomes "4". product_info is the JSON
                // array of EvaluateUpBean built above, and is_stay comes from the hide toggle.
                updateEvaluate(""+ratingSpeed,"" + ratingAttitude,""+cb_hide_evaluate.getChooseTypeInt(),JSON.toJSONString(list));
                break;
        }
    }

    /**
     * Posts the evaluation for order_id. Every callback dismisses the progress dialog, and only
     * onSuccess shows a confirmation, broadcasts NOTIFY_ORDER and finishes the activity. Any
     * failure leaves the screen open with the user's input intact.
     */
    private void updateEvaluate(String speed,String attitude,String is_stay,String productInfo) {
        showprogressDialog();
        new XRetrofitUtils.Builder().setUrl("retailInfo/add_evaluate").setParams("product_info",productInfo)
                .setParams("order_id",order_id).setParams("speed",speed).setParams("attitude",attitude).setParams("is_stay",is_stay).build().
                AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String resultJson) {
                        dismissProgressDialog();
                        ToastUtils.showMessage("评价成功");
                        EventBus.getDefault().post(new EventBusBundle("NOTIFY_ORDER"));
                        finish();
                    }

                    @Override
                    public void onNoData() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onServerError() {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Fetches the order's products and builds a rating view for each; every callback dismisses the
     * dialog, and onSuccess does so before parsing.
     */
    private void getEvaluateInfo(String id) {
        showprogressDialog();
        new XRetrofitUtils.Builder().setUrl("retailInfo/ToEvaluate").setParams("order_id",id).build().
                AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String resultJson) {
                        dismissProgressDialog();
                        try {
                            EvaluateBean evaluateBean = JSON.parseObject(resultJson,EvaluateBean.class);
                            List<EvaluateBean.ListBean> list1 = evaluateBean.getList();
                            // Each view gets its list position as viewNum, which matches its index
                            // in evaluateViews; the third product, for example, gets 2.
                            for (int i = 0; i < list1.size(); i++) {
                                EvaluateView evaluateView = new EvaluateView(EvaluateActivity.this);
                                evaluateView.setEvaluateInfo(list1.get(i));
                                evaluateView.setViewNum(i);
                                evaluateViews.add(evaluateView);
                                ll_evaluate_evaluate.addView(evaluateView);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                            ToastUtils.showMessage("服务器出了些问题，我们正在努力修复，错误编号-3");
                            Logger.i("服务器返回的json格式不是约定好的格式");
                        }

                    }

                    @Override
                    public void onNoData() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onServerError() {
                        dismissProgressDialog();
                    }
                });
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so PermissionUtils can run the listener registered in pickImage.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void notifyImage(EventBusBundle event) {
        // Other keys are ignored; the bundle's int value is the viewNum posted by the tapped
        // EvaluateView.
        if (event.getKey().equals("NOTIFY_IMAGE")){
            currentView = event.getValueInt();
            pickImage();
        }
    }
    /**
     * Registers the success listener before asking for permissions, so it is in place when
     * PermissionUtils reports the grant.
     */
    private void pickImage() {

        permissionUtils.registerPermissionListener(new PermissionUtils.IPermissionFinish() {
            @Override
            public void permissionSuccess() {
                // Opens the gallery for up to 3 images, each cropped to a 1:1 square, with result
                // code 188, which onActivityResult checks.
                PictureSelector.create(EvaluateActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .enableCrop(true)// 是否裁剪
                        .rotateEnabled(false) // 裁剪是否可旋转图片
                        .showCropFrame(false)
                        .showCropGrid(false)
                        .maxSelectNum(3)
                        .withAspectRatio(1, 1)
                        .forResult(188);

            }
        });
        // Storage write and camera access are both requested under PermissionUtils.REQUEST_CODE,
        // and the answer arrives through onRequestPermissionsResult.
        String[] permissions = new String[]{PermissionUtils.WRITE_EXTERNAL,PermissionUtils.CAMERA};
        permissionUtils.askActivityPermission(permissions,PermissionUtils.REQUEST_CODE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker started with code 188 is handled; a cancel or
        // an empty selection does nothing.
        if (resultCode== RESULT_OK&&requestCode== 188){
            List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
            if(localMedia==null||localMedia.size()<=0){return;}
            for (int i = 0; i < localMedia.size(); i++) {
                String cutPath = localMedia.get(i).getCutPath();
                // Uses the crop output path because cropping is enabled, and uploads only entries
                // whose type contains "image", with one request per picture.
                if(localMedia.get(i).getPictureType().contains("image")){
                    updateImage(cutPath);
                }

            }


        }
    }



    //上传图片
    private void updateImage(String cutPath) {
        showprogressDialog();
        // Uploads one file as the "file" part. On success the response's url is appended to the
        // view at currentView; on each kind of failure a retry message is shown.
        new XRetrofitUtils.Builder().setUrl("Public/uploadOne").build().update(new File(cutPath), "file", new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
                ToastUtils.showMessage("图片上传失败，请重新尝试");
            }

            @Override
            public void onSuccess(String resultJson) {
                dismissProgressDialog();
                ImageBean imageBean = JSON.parseObject(resultJson, ImageBean.class);
                String url = imageBean.getUrl();
                evaluateViews.get(currentView).setImageList(url);

            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
                ToastUtils.showMessage("图片上传失败，请重新尝试");
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
                ToastUtils.showMessage("图片上传失败，请重新尝试");
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
