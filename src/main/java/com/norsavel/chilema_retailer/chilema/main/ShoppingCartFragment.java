/*
 * Displays the cart grouped by shop and lets the user select goods per shop or all at once, delete
 * the selected goods, and submit one shop's selection as an order. onCreateView registers with
 * EventBus and calls init, which binds views, builds the list and adapter, fetches Cart/cartList
 * and then wires listeners. That order matters because the fetch callbacks and the listeners use
 * the list and adapter. Each successful load or no-data answer refills shoppingCartBeans in place
 * and recomputes the header checkbox, whose isAllSelect and isAllInvalid flags decide what a tap
 * on it does. A successful delete ends in a full reload.
 */
package com.norsavel.chilema_retailer.chilema.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.chilema.cart.ShoppingCartBean;
import com.norsavel.chilema_retailer.chilema.cart.ShoppingCartListAdapter;
import com.norsavel.chilema_retailer.chilema.shop.pay.ShopOrderConfirmActivity;
import com.norsavel.chilema_retailer.chilema.shop.pay.ShopOrderConfirmBean;
import com.norsavel.chilema_retailer.common.base.BaseFragment;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema_retailer.common.utils.ToastUtils;
import com.norsavel.chilema_retailer.common.utils.XStringUtils;
import com.norsavel.chilema_retailer.common.widget.SuperTextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartFragment extends BaseFragment implements View.OnClickListener {


    /**
     * A bundle posted on the default EventBus with this key makes notifyRefreshShoppingCart reload
     * the cart.
     */
    public static final String NOTIFY_CART_REFRESH = "notifyCartRefresh";
    private View view;
    private Context context;
    private XRecyclerView xrv_list_shoppingCart;

    private RelativeLayout rl_allCheck_shoppingCart;

    private ImageView mIv_allCheck_shoppingCart;
    private TextView tv_allCheck_shoppingCart;
    private TextView tv_deleteSelect_shoppingCart;
    private SuperTextView stv_gotoShop_shoppingCart;
    /**
     * A single list instance, created in initShoppingCartList and passed to the adapter. Loads
     * clear and refill it instead of replacing it.
     */
    private List<ShoppingCartBean> shoppingCartBeans;
    private ShoppingCartListAdapter shoppingCartListAdapter;
    private ShopOrderConfirmBean shopOrderConfirmBean;
    private RelativeLayout rl_empty_shoppingCart;
    private AlertDialog mAlertDialog;
    /**
     * Mirrors the header checkbox: true means the next tap clears every selection. It starts true
     * and is set by refreshAllSelectState and setAllCheck.
     */
    private boolean isAllSelect = true;
    /**
     * True when no shop has a valid good, which includes an empty cart; setAllCheck ignores taps
     * while it is set.
     */
    private boolean isAllInvalid = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shopping_cart, container, false);
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        init();
        return view;
    }

    private void init() {
        // Order matters here. initView finds xrv_list_shoppingCart, initData builds the list and
        // adapter on it, the request callbacks use both, and initListener attaches listeners to
        // the adapter, which must already exist.
        initView();
        initData();
        requestCartData();
        initListener();
    }

    private void initListener() {
        // Pull-to-refresh reloads the whole cart. onLoadMore stays empty because loading more is
        // switched off in initShoppingCartList.
        xrv_list_shoppingCart.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                requestCartData();
            }

            @Override
            public void onLoadMore() {
            }
        });

        // When the adapter calls submitOrder with a shop id and cart ids, they go straight to
        // submitCartOrder.
        shoppingCartListAdapter.setonSubmitOrderClickListener(new ShoppingCartListAdapter.SubmitOrderClickListener() {
            @Override
            public void submitOrder(String shopId, String cart_ids) {
                submitCartOrder(shopId, cart_ids);
            }
        });

        rl_allCheck_shoppingCart.setOnClickListener(this);
        tv_deleteSelect_shoppingCart.setOnClickListener(this);
        // Any selection change reported by the adapter recomputes the header, keeping isAllSelect
        // and isAllInvalid in step with the items.
        shoppingCartListAdapter.setOnShopSelectChangedListener(new ShoppingCartListAdapter.OnShopSelectChangedListener() {
            @Override
            public void selectChanged() {
                refreshAllSelectState();
            }
        });
        stv_gotoShop_shoppingCart.setOnClickListener(this);
    }

    /**
     * Derives the header checkbox from the shops. Shops whose goods are all invalid are left out
     * of the all-selected test. Example: shops [A all invalid, B fully selected, C with one
     * unchecked item] give the plain checkbox. An empty list leaves allInvalid true, which
     * shows the forbidden icon and makes setAllCheck ignore taps.
     */
    private void refreshAllSelectState() {
        if (shoppingCartBeans == null) {
            return;
        }
        boolean allSelected = true;
        boolean allInvalid = true;
        for (int i = 0; i < shoppingCartBeans.size(); i++) {
            ShoppingCartBean shoppingCartBean = shoppingCartBeans.get(i);
            boolean isAllGoodsSelected = shoppingCartBean.isAllGoodsSelected();
            boolean isAllGoodsInvalid = shoppingCartBean.isAllGoodsInvalid();
            if (!isAllGoodsInvalid) {
                allInvalid = false;// 如果有不是全部失效的 那就是false
                if (!isAllGoodsSelected) {
                    allSelected = false;
                }
            }
        }
        if (allInvalid) {
            mIv_allCheck_shoppingCart.setImageResource(R.drawable.icon_forbidden);
            isAllInvalid = true;
        } else {
            isAllInvalid = false;
            if (allSelected) {
                mIv_allCheck_shoppingCart.setImageResource(R.drawable.icon_checkbox4on);
                isAllSelect = true;
            } else {
                mIv_allCheck_shoppingCart.setImageResource(R.drawable.icon_checkbox4);
                isAllSelect = false;
            }
        }
    }

    private void submitCartOrder(String b_id, final String cart_ids) {
        // The progress dialog opened here is dismissed in every callback, so no outcome leaves it
        // showing.
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("Order/submitOrder")
                .setParams("cids", cart_ids)
                .setParams("b_id", b_id)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String json_string) {
                        // On success, the parsed confirmation, the same cart ids and the shop id
                        // all go to the confirm screen. The cart list itself is not reloaded here.
                        shopOrderConfirmBean = JSONObject.parseObject(json_string, ShopOrderConfirmBean.class);
                        ShopOrderConfirmActivity.start(context, shopOrderConfirmBean, cart_ids, b_id);
                        dismissProgressDialog();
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

    private void initShoppingCartList() {
        shoppingCartBeans = new ArrayList<>();
        xrv_list_shoppingCart.setLoadingMoreEnabled(false);
        xrv_list_shoppingCart.setLayoutManager(new LinearLayoutManager(context));
        shoppingCartListAdapter = new ShoppingCartListAdapter(context, shoppingCartBeans);
        xrv_list_shoppingCart.setAdapter(shoppingCartListAdapter);
    }

    private void initData() {
        context = getActivity();
        initShoppingCartList();
    }

    private void requestCartData() {
        // Each of the four callbacks stops the pull-to-refresh animation and closes the progress
        // dialog. On a network or server error, the current list stays as it was.
        showprogressDialog();
        new XRetrofitUtils.Builder()
                .setUrl("Cart/cartList")
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        refreshComplete();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(String json_string) {
                        // A successful answer hides the empty-cart view before the list contents
                        // are replaced and redrawn.
                        rl_empty_shoppingCart.setVisibility(View.GONE);
                        refreshComplete();
                        dismissProgressDialog();
                        List<ShoppingCartBean> cartBeanList = JSONObject.parseArray(json_string, ShoppingCartBean
                                .class);
                        // clear plus addAll keeps the same list instance the adapter was built
                        // with.
                        shoppingCartBeans.clear();
                        shoppingCartBeans.addAll(cartBeanList);
                        shoppingCartListAdapter.notifyDataSetChanged();
                        // Runs after the data changes so the header checkbox reflects the new
                        // shops.
                        refreshAllSelectState();
                    }

                    @Override
                    public void onNoData() {
                        // No data means an empty cart: the list is emptied, and the recomputed
                        // header then locks itself.
                        rl_empty_shoppingCart.setVisibility(View.VISIBLE);
                        shoppingCartBeans.clear();
                        shoppingCartListAdapter.notifyDataSetChanged();
                        refreshAllSelectState();
                        refreshComplete();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onServerError() {
                        refreshComplete();
                        dismissProgressDialog();
                    }
                });
    }


    private void initView() {
        xrv_list_shoppingCart = view.findViewById(R.id.xrv_list_shoppingCart);
        rl_allCheck_shoppingCart = view.findViewById(R.id.rl_allCheck_shoppingCart);
        tv_allCheck_shoppingCart = view.findViewById(R.id.tv_allCheck_shoppingCart);
        mIv_allCheck_shoppingCart = view.findViewById(R.id.iv_allCheck_shoppingCart);

        tv_deleteSelect_shoppingCart = view.findViewById(R.id.tv_deleteSelect_shoppingCart);
        stv_gotoShop_shoppingCart = view.findViewById(R.id.stv_gotoShop_shoppingCart);
        rl_empty_shoppingCart = view.findViewById(R.id.rl_empty_shoppingCart);
    }

    private void refreshComplete() {
        if (xrv_list_shoppingCart != null) {
            xrv_list_shoppingCart.refreshComplete();
        }
    }

    @Subscribe
    public void notifyRefreshShoppingCart(EventBusBundle bundle) {
        // Only bundles keyed NOTIFY_CART_REFRESH trigger a reload; any other EventBusBundle on the
        // default bus is ignored here.
        if (bundle.getKey().equals(NOTIFY_CART_REFRESH)) {
            requestCartData();
        }
    }

    @Override
    public void onDestroyView() {
        // Matches the register call in onCreateView; without it the bus would keep delivering
        // events to a fragment whose view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void refresh() {
        requestCartData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.stv_gotoShop_shoppingCart:
                // Posts a bundle built from NOTIFY_HOME on the default bus; this fragment does not
                // switch tabs itself.
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_HOME"));
                break;
            case R.id.rl_allCheck_shoppingCart:
            case R.id.tv_allCheck_shoppingCart:
                setAllCheck();
                break;
            case R.id.tv_deleteSelect_shoppingCart:
                popDeleteSelectDialog();
                break;
            default:
                break;

        }

    }

    private void setAllCheck() {
        // Taps are dropped while no shop has a valid good.
        if (isAllInvalid) {// 全部失效的时候不响应点击
            return;
        }
        // The direction comes from isAllSelect, not from the items: true clears every item and
        // shop flag, and false sets them. Invalid goods are toggled too, because every item in
        // every shop is visited. Example: with two shops and the header on, one tap leaves every
        // item unchecked and both shops flagged as not all selected.
        if (isAllSelect) {// 取消全部选择
            for (int i = 0; i < shoppingCartBeans.size(); i++) {
                ShoppingCartBean shoppingCartBean = shoppingCartBeans.get(i);
                List<ShoppingCartBean.ListBean> listBeans = shoppingCartBean.getList();
                for (int j = 0; j < listBeans.size(); j++) {
                    ShoppingCartBean.ListBean listBean = listBeans.get(j);
                    listBean.setChecked(false);
                }
                shoppingCartBean.setAllGoodsSelected(false);
            }
            // The flag and icon are set directly rather than through refreshAllSelectState. Only
            // the in-memory beans change; nothing is sent to the server.
            isAllSelect = false;
            mIv_allCheck_shoppingCart.setImageResource(R.drawable.icon_checkbox4);
        } else {// 全部选择
            for (int i = 0; i < shoppingCartBeans.size(); i++) {
                ShoppingCartBean shoppingCartBean = shoppingCartBeans.get(i);
                List<ShoppingCartBean.ListBean> listBeans = shoppingCartBean.getList();
                for (int j = 0; j < listBeans.size(); j++) {
                    ShoppingCartBean.ListBean listBean = listBeans.get(j);
                    listBean.setChecked(true);
                }
                shoppingCartBean.setAllGoodsSelected(true);
            }
            isAllSelect = true;
            mIv_allCheck_shoppingCart.setImageResource(R.drawable.icon_checkbox4on);
        }
        // One full redraw after all the beans have changed.
        shoppingCartListAdapter.notifyDataSetChanged();
    }

    /**
     * Joins the cart_id of each checked item, each followed by a comma. For example, checked items
     * 12 and 15 give "12,15,", sent without the last comma. With nothing checked a toast is shown and no dialog opens.
     */
    private void popDeleteSelectDialog() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < shoppingCartBeans.size(); i++) {
            ShoppingCartBean shoppingCartBean = shoppingCartBeans.get(i);
            List<ShoppingCartBean.ListBean> listBeans = shoppingCartBean.getList();
            for (int j = 0; j < listBeans.size(); j++) {
                ShoppingCartBean.ListBean listBean = listBeans.get(j);
                if (listBean.isChecked()) {
                    sb.append(listBean.getCart_id());
                    sb.append(",");
                }
            }
        }
        // The trailing comma stays here; deleteCartGoodsWithCartIDs strips it before sending.
        final String cartIDs = sb.toString();

        if (XStringUtils.isEmpty(cartIDs)) {
            ToastUtils.showMessage("请选择要删除的商品");
            return;
        }
        mAlertDialog = new AlertDialog.Builder(context).setMessage("确定删除选中商品吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Deletes the ids captured when the dialog was built.
                        deleteCartGoodsWithCartIDs(cartIDs);
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create();
        mAlertDialog.show();
    }

    private void deleteCartGoodsWithCartIDs(String cartIDs) {
        // Drops the last character, which is the trailing comma. The string must not be empty,
        // because substring(0, -1) throws; popDeleteSelectDialog only calls this after its empty
        // check.
        final String cartID = cartIDs.substring(0, cartIDs.length() - 1);
        new XRetrofitUtils.Builder().setUrl("Cart/deleteCart")
                .setParams("cart_ids", cartID)
                .build()
                .AsynPost(new XRetrofitUtils.OnResultListener() {
                    @Override
                    public void onNetWorkError() {
                        dismissProgressDialog();

                    }

                    @Override
                    public void onSuccess(String json_string) {
                        ToastUtils.showMessage("删除成功");
                        // After the server confirms, the whole cart is fetched again instead of
                        // removing rows locally, so the list and header are rebuilt from fresh
                        // data.
                        requestCartData();
                        dismissProgressDialog();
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

}
