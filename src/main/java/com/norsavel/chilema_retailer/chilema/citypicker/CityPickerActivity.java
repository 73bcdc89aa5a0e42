package com.norsavel.chilema_retailer.chilema.citypicker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavel.chilema_retailer.R;
import com.norsavel.chilema_retailer.common.base.BaseActivity;
import com.norsavel.chilema_retailer.common.data.EventBusBundle;
import com.norsavel.chilema_retailer.common.utils.AppSetting;
import com.norsavel.chilema_retailer.common.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Picks the delivery area by hand: province, then city, then area. The chosen area goes to the
 * home page as RESET_LOCATION with its 6-digit code ("adcode") and name ("adName"); opened with
 * startForAddress, it goes to the address edit screen as ADDRESS_AREA instead.
 */
public class CityPickerActivity extends BaseActivity {

    /**
     * Province codes end in 0000, city codes in 00; an area belongs to the city and province its
     * code starts with.
     */
    private static final String[][] AREAS = {
            {"110000", "北京市"}, {"110100", "北京市"},
            {"110101", "东城区"}, {"110102", "西城区"}, {"110105", "朝阳区"}, {"110108", "海淀区"},
            {"310000", "上海市"}, {"310100", "上海市"},
            {"310101", "黄浦区"}, {"310104", "徐汇区"}, {"310115", "浦东新区"},
            {"320000", "江苏省"}, {"320100", "南京市"},
            {"320102", "玄武区"}, {"320106", "鼓楼区"},
            {"320500", "苏州市"}, {"320505", "虎丘区"}, {"320508", "姑苏区"},
            {"330000", "浙江省"}, {"330100", "杭州市"},
            {"330102", "上城区"}, {"330106", "西湖区"}, {"330108", "滨江区"},
            {"330200", "宁波市"}, {"330203", "海曙区"}, {"330212", "鄞州区"},
            {"440000", "广东省"}, {"440100", "广州市"},
            {"440103", "荔湾区"}, {"440106", "天河区"},
            {"440300", "深圳市"}, {"440304", "福田区"}, {"440305", "南山区"},
    };

    private static final String FOR_ADDRESS = "FOR_ADDRESS";

    private TitleBar titlebar_citypicker;
    private TextView tv_current_citypicker;
    private ListView lv_citypicker;
    /**
     * The rows shown: codes and names in the same order.
     */
    private List<String> codes = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * The province and the city picked so far; null while not yet picked.
     */
    private String province, city;

    public static void start(Context context) {
        Intent intent = new Intent(context, CityPickerActivity.class);
        context.startActivity(intent);
    }

    public static void startForAddress(Context context) {
        Intent intent = new Intent(context, CityPickerActivity.class);
        intent.putExtra(FOR_ADDRESS, true);
        context.startActivity(intent);
    }

    /**
     * The name of a code in AREAS, "" for an unknown code.
     */
    public static String nameOf(String code) {
        for (String[] area : AREAS) {
            if (area[0].equals(code)) return area[1];
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_picker);
        initView();
        showLevel();
    }

    private void initView() {
        titlebar_citypicker = (TitleBar) findViewById(R.id.titlebar_citypicker);
        tv_current_citypicker = (TextView) findViewById(R.id.tv_current_citypicker);
        tv_current_citypicker.setText("当前：" + AppSetting.getString("USER_LOCATION_ADDRESS"));
        lv_citypicker = (ListView) findViewById(R.id.lv_citypicker);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        lv_citypicker.setAdapter(adapter);
        lv_citypicker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String code = codes.get(position);
                if (province == null) {
                    province = code;
                    showLevel();
                } else if (city == null) {
                    city = code;
                    showLevel();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("adcode", code);
                    bundle.putString("adName", names.get(position));
                    EventBus.getDefault().post(new EventBusBundle(getIntent().getBooleanExtra(FOR_ADDRESS, false) ? "ADDRESS_AREA" : "RESET_LOCATION", bundle));
                    finish();
                }
            }
        });
    }

    /**
     * Lists the provinces, the cities of the picked province, or the areas of the picked city.
     */
    private void showLevel() {
        codes.clear();
        names.clear();
        for (String[] area : AREAS) {
            String code = area[0];
            boolean show;
            if (province == null) {
                show = code.endsWith("0000");
            } else if (city == null) {
                show = code.startsWith(province.substring(0, 2)) && code.endsWith("00") && !code.equals(province);
            } else {
                show = code.startsWith(city.substring(0, 4)) && !code.equals(city);
            }
            if (show) {
                codes.add(code);
                names.add(area[1]);
            }
        }
        titlebar_citypicker.setTitle(province == null ? "选择省份" : city == null ? "选择城市" : "选择区县");
        adapter.notifyDataSetChanged();
    }

    /**
     * Back goes up one level before it leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (city != null) {
            city = null;
            showLevel();
        } else if (province != null) {
            province = null;
            showLevel();
        } else {
            super.onBackPressed();
        }
    }
}
