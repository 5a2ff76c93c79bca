/*
 * Feeds an AdapterView with one row per spending category for a pie-chart legend, and each row
 * shows a category name, its amount, its share of the whole and a color swatch. The constructor
 * builds two lookup tables keyed by the type code string, one to a name and one to a color from
 * the arraycolor resource, and sums every entry's cost into totalCost. setDate swaps in a new list
 * and recomputes that sum before asking the view to redraw, so totalCost always matches dates when
 * getView computes shares.
 */
package com.mellavan.mssclient.carlife.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.carlife.bean.BingTuBean;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PieChartAdapter extends BaseAdapter {

    /**
     * Used only to inflate rows and to read the color array, and held for the adapter's lifetime.
     */
    private Context context;
    private List<BingTuBean.BingTuList.BingTuDate> dates;
    /**
     * Sum of cost over dates and the denominator of every row's percentage. setDate rebuilds it
     * from zero so a stale sum never carries over.
     */
    private int totalCost = 0;
    /**
     * Type code to display name; a code missing here gives a null name for the row.
     */
    private Map<String, String> map;
    /**
     * Type code to color int. getView unboxes the value, so every row's type must be one of the
     * twelve keys put below.
     */
    private Map<String, Integer> colorMap;
    private int[] pieColor;


    /**
     * Sums costs in an int loop. An empty list leaves totalCost at 0, and the sample list in
     * BingTuBean sums to 3411.
     */
    public PieChartAdapter(Context context, List<BingTuBean.BingTuList.BingTuDate> dates) {
        this.context = context;
        this.dates = dates;
        //分类编号对应的名称
        map = new HashMap<String, String>();
        map.put("11", "加油");
        map.put("9", "洗车");
        map.put("8", "停车");
        map.put("2", "保养");
        map.put("12", "违章");
        map.put("1", "维修");
        map.put("3", "保险");
        map.put("13", "配件");
        map.put("7", "过路");
        map.put("14", "饰品");
        map.put("15", "车贷");
        map.put("16", "一般");
        colorMap = new HashMap<String, Integer>();
        // The resource array must hold at least twelve colors because indexes 0 to 11 are read.
        // The index order pairs each code with a fixed slot, e.g. type 11 with arraycolor[0].
        int[] arraycolor = context.getResources().getIntArray(R.array.arraycolor);
        //分类编号对应的颜色
        colorMap.put("11", arraycolor[0]);
        colorMap.put("9", arraycolor[1]);
        colorMap.put("8", arraycolor[2]);
        colorMap.put("2", arraycolor[3]);
        colorMap.put("12", arraycolor[4]);
        colorMap.put("1", arraycolor[5]);
        colorMap.put("3", arraycolor[6]);
        colorMap.put("13", arraycolor[7]);
        colorMap.put("7", arraycolor[8]);
        colorMap.put("14", arraycolor[9]);
        colorMap.put("15", arraycolor[10]);
        colorMap.put("16", arraycolor[11]);
        //从第一个资源类型开始循环,获取总共的消费金额
        for (int i = 0; i < dates.size(); i++) {
            //统计总的花费
            totalCost = totalCost + dates.get(i).cost;
        }
    }

    @Override
    public int getCount() {
        //返回的是集合大小
        return dates.size();
    }

    @Override
    public Object getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * 更新数据并刷新Adapter
     */
    public void setDate(List<BingTuBean.BingTuList.BingTuDate> mdate) {
        // Reset before summing, otherwise the old total would be added to the new one.
        totalCost = 0;
        dates = mdate;
        //从第一个资源类型开始循环,获取总共的消费金额
        for (int i = 0; i < mdate.size(); i++) {
            //统计总的花费
            totalCost = totalCost + mdate.get(i).cost;
        }
        // Called after totalCost is rebuilt so the redraw that follows computes percentages
        // against the new total.
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // four child views are cached in a ViewHolder stored as the tag; later reuse then skips
        // findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            //第一次加载,找到我们自定义item的布局文件
            convertView = View.inflate(context, R.layout.item_piechart_account, null);
            //找对应的控件
            viewHolder.item_color = convertView.findViewById(R.id.item_color);
            viewHolder.item_account_name = (TextView) convertView.findViewById(R.id.item_account_name);
            viewHolder.item_account_money = (TextView) convertView.findViewById(R.id.item_account_money);
            viewHolder.item_account_precent = (TextView) convertView.findViewById(R.id.item_account_precent);
            convertView.setTag(viewHolder);
        } else {
            //如果不是第一次它会走这里
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Alternates row backgrounds by position parity: even rows get a fixed ARGB literal and
        // odd rows the white color resource. Both branches set a color, so a recycled view never
        // keeps the previous row's background.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(0xfff0f0f0);
        } else {
            convertView.setBackgroundColor(convertView.getResources().getColor(R.color.white));
        }
        //根据位置获取数据
        BingTuBean.BingTuList.BingTuDate bean = dates.get(position);
        Log.i("哈哈哈哈哈哈", bean.toString());
        // The type code string is the key into both map and colorMap.
        String typeId = bean.type;
        Log.i("哈哈哈哈哈哈", totalCost + "总计");

        //根据上面的map集合,转化成对应的名称
        String typeName = map.get(typeId);
        //加载数据到控件上
        viewHolder.item_account_name.setText(typeName);
        viewHolder.item_account_money.setText(bean.cost + "");
        Log.i("哈哈哈哈哈哈", bean.cost + "其他花费");
        //计算百分比
        DecimalFormat df = new DecimalFormat("0.0");
        // Share as a percent, with a guard against dividing by zero; 100.0 forces floating-point
        // division. Example: cost 1100 of the sample total 3411 gives about 32.249.
        double format = totalCost == 0 ? 0 : (100.0 * bean.cost) / totalCost;
        // The 0.0 pattern keeps one decimal with DecimalFormat's default half-even rounding, so
        // 32.249 becomes 32.2 and 0 becomes 0.0.
        String number = df.format(format);
        String percent = String.valueOf(number + "%");

        viewHolder.item_account_precent.setText(percent);
        viewHolder.item_color.setBackgroundColor(colorMap.get(typeId));

        return convertView;

    }


    //自定义item绑定的数据
    class ViewHolder {
        //颜色条的颜色
        private View item_color;
        //费用类型
        private TextView item_account_name;
        //费用多少
        private TextView item_account_money;
        //百分比
        private TextView item_account_precent;


    }
}
