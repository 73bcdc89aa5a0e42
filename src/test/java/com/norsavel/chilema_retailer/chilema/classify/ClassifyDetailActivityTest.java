package com.norsavel.chilema_retailer.chilema.classify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.chilema_retailer.AppTestBase;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.shop.ShopActivity;
import org.junit.Test;

public class ClassifyDetailActivityTest extends AppTestBase {

    /** The classify page's bean of the seed's first category. */
    private static final String FRUIT = "{\"id\":\"1\",\"name\":\"水果生鲜\",\"childlist\":["
            + "{\"id\":\"11\",\"name\":\"水果\",\"screen\":[{\"id\":\"1\",\"title\":\"产地\",\"list\":[{\"id\":\"101\",\"title\":\"国产\",\"image\":\"\"},{\"id\":\"102\",\"title\":\"进口\",\"image\":\"\"}]}]},"
            + "{\"id\":\"12\",\"name\":\"蔬菜\",\"screen\":[]}]}";

    private ClassifyDetailActivity detail;
    private View root;

    private void confirmFilter() {
        detail.findViewById(R.id.stv_filterConfirm_classifyDetailFilter).performClick();
        settle();
    }

    /** From the classify grid: the sub-category's goods by shop; a screen option and a price cap narrow them, a pull drops both. */
    @Test
    public void filtersACategorysGoods() {
        signIn();
        ClassifyDetailActivity.start(caller(), JSON.parseObject(FRUIT, ClassifyAllBean.class), "11");
        detail = launchStarted(ClassifyDetailActivity.class);
        root = root(detail);
        waitShown(root, "红富士苹果");
        assertEquals("水果生鲜", text(root, R.id.tv_title));
        assertTrue(showing(root, "进口香蕉"));
        assertFalse(showing(root, "有机西兰花"));

        detail.findViewById(R.id.tv_filterOpen_classify_detail).performClick();
        tap(root, "国产");
        confirmFilter();
        assertFalse(showing(root, "进口香蕉"));
        assertTrue(showing(root, "红富士苹果"));

        detail.findViewById(R.id.tv_filterOpen_classify_detail).performClick();
        type(detail, R.id.met_maximum_classify_detail_filter, "40");
        confirmFilter();
        assertFalse(showing(root, "红富士苹果"));   // 国产 and at most 40: nothing

        ((XRecyclerView) detail.findViewById(R.id.xrv_goodsList_classify_detail)).refresh();
        waitShown(root, "红富士苹果");
        assertTrue(showing(root, "进口香蕉"));

        tap(root, "蔬菜");
        settle();
        assertTrue(showing(root, "有机西兰花"));
        assertFalse(showing(root, "红富士苹果"));
        tap(root, "鲜果源批发");
        assertEquals("1", started(detail, ShopActivity.class).getStringExtra("shopID"));
    }

    /** The 筛选 bar and the highlighted tab follow the sub-category shown (opened on one without screens). */
    @Test
    public void filterBarAndTabFollowTheSubCategory() {
        ClassifyDetailActivity.start(caller(), JSON.parseObject(FRUIT, ClassifyAllBean.class), "12");
        detail = launchStarted(ClassifyDetailActivity.class);
        root = root(detail);
        waitShown(root, "有机西兰花");
        assertFalse(detail.findViewById(R.id.rl_filterBar).isShown());
        tap(root, "水果");
        waitShown(root, "红富士苹果");
        assertTrue(detail.findViewById(R.id.rl_filterBar).isShown());
        ViewGroup tabs = (ViewGroup) ((TabLayout) detail.findViewById(R.id.tl_tab_classify_detail)).getChildAt(0);
        assertTrue(tabs.getChildAt(0).isSelected());
        assertFalse(tabs.getChildAt(1).isSelected());
    }

    /** From the home grid: only the top id comes, so the categories are fetched and the first sub-category is shown. */
    @Test
    public void opensFromTheHomeCategoryId() {
        ClassifyDetailActivity.start(caller(), "3");
        detail = launchStarted(ClassifyDetailActivity.class);
        root = root(detail);
        waitShown(root, "饮品仓");
        assertEquals("酒水饮料", text(root, R.id.tv_title));
        assertTrue(showing(root, "果味汽水 24瓶"));
        assertTrue(showing(root, "天然矿泉水 24瓶"));
    }

    /** From the home grid: a category the fetched list no longer has shows that it has no content. */
    @Test
    public void homeCategoryIdNotInTheList() {
        ClassifyDetailActivity.start(caller(), "99");
        detail = launchStarted(ClassifyDetailActivity.class);
        waitShown(root(detail), "该分类下暂无内容");
    }
}
