/*
 * Shows one product in the evaluation form: its picture, a quality rating, a text box capped at
 * 140 characters with a remaining-count label, and a 4-column grid of image URLs. Tapping the grid
 * posts NOTIFY_IMAGE carrying this view's viewNum, and the activity later returns the uploaded URL
 * through setImageList. On submit the activity calls isNull and then getEvaluateUpInfo. That
 * method packs the rating, the text, the product id and a comma-joined image list into an
 * EvaluateUpBean.
 */
package com.norsavel.chilema_retailer.chilema.mine.evaluate;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseAdapter;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.utils.EmojiFilter;
import com.norsavel.chilema_retailer.common.utils.ImageLoad;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EvaluateView extends RelativeLayout {
    private TextView tv_num_evaluate;
    private ImageView iv_image_ev;
    private RatingView rating_ev;
    private EditText et_evaluate_ev;
    private RecyclerView rv_pic_ev;
    private ImageAdapter imageAdapter;
    /**
     * Index 0 holds an empty placeholder added in the constructor and real image URLs follow it,
     * so the number of images is size() minus 1.
     */
    private List<String> list = new ArrayList<>();
    private int viewNum = -1;
    /**
     * Compared with list.size(), which counts the placeholder, so a fourth image is refused once
     * three are held.
     */
    public static final int MAXIMAGESIZE = 3;
    private String product_id;
    private static final int STR_LENGTH = 140;

    /**
     * Returning "" drops inserted text that contains an emoji; returning null accepts the input
     * unchanged.
     */
    InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (EmojiFilter.containsEmoji(source.toString())) {
                ToastUtils.showMessage("不支持输入表情");
                return "";
            } else {
                return null;
            }
        }
    };

    public EvaluateView(Context context) {
        this(context, null);
    }

    public EvaluateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvaluateView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_evaluateview, this, true);
        tv_num_evaluate = (TextView) findViewById(R.id.tv_num_evaluate);
        iv_image_ev = (ImageView) findViewById(R.id.iv_image_ev);
        rating_ev = (RatingView) findViewById(R.id.rating_ev);
        et_evaluate_ev = (EditText) findViewById(R.id.et_evaluate_ev);
        rv_pic_ev = (RecyclerView) findViewById(R.id.rv_pic_ev);
        rv_pic_ev.setLayoutManager(new GridLayoutManager(context, 4));
        list.add("");
        imageAdapter = new ImageAdapter(context, list);
        rv_pic_ev.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                //发出EventBusBundle
                if(list.size()>MAXIMAGESIZE){
                    // With three images size() is 4, which is more than 3, so a tap only shows the
                    // limit message; with fewer images, any tapped cell asks the activity for a
                    // picture.
                    ToastUtils.showMessage("数量超出限制，删除后再添加");
                }else {
                    EventBus.getDefault().post(new EventBusBundle("NOTIFY_IMAGE",viewNum));
                }
            }
        });


        et_evaluate_ev.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (EmojiFilter.containsEmoji(s.toString())) {
                    ToastUtils.showMessage("不支持输入表情");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (EmojiFilter.containsEmoji(s.toString())) {
                    ToastUtils.showMessage("不支持输入表情");
                } else {
                    // Trimming, for example, 150 pasted characters to 140 calls setText, which
                    // re-enters this method with 140 characters and shows 0/140 through the else
                    // branch.
                    if (s.toString().length() > STR_LENGTH) {//字数限制
                        ToastUtils.showMessage("字数限制" + STR_LENGTH + "个");
                        et_evaluate_ev.setText(s.subSequence(0, STR_LENGTH));
                        et_evaluate_ev.setSelection(et_evaluate_ev.length());
                        tv_num_evaluate.setText("0/" + STR_LENGTH);
                    } else {
                        // Shows the characters left, so 100 typed characters give 40/140.
                        tv_num_evaluate.setText(STR_LENGTH - s.length() + "/" + STR_LENGTH);
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_evaluate_ev.setFilters(new InputFilter[]{inputFilter});
    }

    /**
     * Returns true, after showing a prompt, when the quality rating is still 0; the activity
     * aborts the submit on true.
     */
    public boolean isNull(){
        if(rating_ev.getRatingNum()==0){ ToastUtils.showMessage("请评价商品质量");return true;}
        return false;
    }



    /**
     * Stores the product id for getEvaluateUpInfo and loads the product image from the ListBean's
     * list field.
     */
    public void setEvaluateInfo(EvaluateBean.ListBean listBean) {
        String pic = listBean.getList();
        product_id = listBean.getProduct_id();
        ImageLoad.loadImage(pic, iv_image_ev);
    }

    public void setImageList(String url) {
        // Same cap as the tap check: when three images are already present the URL is dropped, but
        // the grid is still refreshed.
        if(list.size()>MAXIMAGESIZE){
            ToastUtils.showMessage("你最多选择"+MAXIMAGESIZE+"张图片");

        }else {
            list.add(url);
        }

        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Must be the view's index in the activity's evaluateViews, because that value comes back as
     * currentView.
     */
    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
        imageAdapter.notifyDataSetChanged();
    }

    /** 获取评价信息 */
    public EvaluateUpBean getEvaluateUpInfo() {
        String content = getContent();
        if(content ==null){ToastUtils.showMessage("请输入购买心得");return null;}
        EvaluateUpBean upBean = new EvaluateUpBean();
        upBean.setQuality(""+rating_ev.getRatingNum());
        upBean.setContent(content);
        upBean.setProduct_id(product_id);
        // Runs only when at least one image exists; the copy drops the placeholder and leaves the
        // original list as it is.
        if(list.size()>1){
            List<String> nlist = new ArrayList<>();
            nlist.addAll(list);
            nlist.remove(0);
            Logger.i("------------nlist.toString()"+nlist.toString());
            // Joins the URLs with commas. The length is taken before spaces are removed, and
            // subtracting 1, 2 or 3 offsets the n minus 1 removed spaces: "[a, b]" has length 6,
            // becomes "[a,b]", and substring(1,4) gives "a,b".
            if(nlist.size()==1){
                upBean.setImg(nlist.toString().replace(" ","").substring(1,nlist.toString().length()-1));
            }else if(nlist.size()==2){
                upBean.setImg(nlist.toString().replace(" ","").substring(1,nlist.toString().length()-2));
            }else {
                upBean.setImg(nlist.toString().replace(" ","").substring(1,nlist.toString().length()-3));
            }

        }

        return upBean;
    }

    /**
     * Returns null and shows a prompt when XStringUtils.isEmpty reports the text empty;
     * getEvaluateUpInfo then shows its own prompt and returns null too.
     */
    @Nullable
    private String getContent() {
        String content = et_evaluate_ev.getText().toString();
        if(XStringUtils.isEmpty(content)){
            ToastUtils.showMessage("请输入商品评价");
            content =null;
        }
        return content;
    }
}
