/*
 * Shows a list of menus as swipeable pages over a full-size background image. setMenus copies the
 * list and splits it into at most two MenuView pages: up to ten items on the first and every
 * remaining item on the second. A PagerAdapter serves these pre-built views to the ViewPager. A
 * page-change listener records the current page, so each page's local click index can be turned
 * into an index into the whole list before it reaches the client listener.
 */
package com.mellavan.mssclient.widget.menu;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 可以左右滑动的菜单布局
 */
public class MenuLayout extends RelativeLayout {

    /**
     * ViewPager 控件，用于呈现多个满屏的MenuView
     */
    private ViewPager mViewPager;
    /**
     * 满屏的MenuView列表
     */
    private ArrayList<MenuView> menuViews = new ArrayList<>();
    /**
     * 菜单列表
     */
    private ArrayList<Menu> menus = new ArrayList<>();
    /**
     * 菜单提示文本的颜色
     */
    private int titleTextColor = Color.parseColor("#666666");
    /**
     * 当前页面
     */
    private int menuPagePosition = 0;
    /**
     * Menu点击监听器
     */
    private MenuView.MenuClickListener menuClickListener;

    public MenuLayout(Context context) {
        super(context);
        init();
    }

    public MenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors, so the pager and background exist however the view is
     * created.
     */
    private void init() {
        mViewPager = new ViewPager(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mViewPager.setLayoutParams(lp);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Kept so generateMenuViews can turn a page-local click index into an index into
                // the whole menu list.
                menuPagePosition = position;
            }

            @Override
            public void onPageScrolled(int position,
                                       float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Added before the pager, so the pager is drawn on top and the image sits behind the menu
        // cells.
        bgImageView = new ImageView(getContext());
        bgImageView.setAdjustViewBounds(true);
        bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgImageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(bgImageView);
        // A fully transparent pager background lets the background image show through.
        mViewPager.setBackgroundColor(Color.parseColor("#00ffffff"));
        addView(mViewPager);
    }

    /**
     * 获取菜单列表
     *
     * @return 菜单列表
     */
    public ArrayList<Menu> getMenus() {
        return menus;
    }

    /**
     * 设置菜单列表，注意当菜单列表内项目数量超过10个时，将会被截取成多个页面
     *
     * @param menus 菜单列表
     */
    public void setMenus(ArrayList<Menu> menus) {
        // The list is copied, so later changes to the caller's list do not reach the layout until
        // setMenus is called again.
        this.menus.clear();
        this.menus.addAll(menus);
        // Old pages are discarded before regeneration; otherwise the new pages would be appended
        // after them.
        menuViews.clear();
        generateMenuViews();
    }

    private void generateMenuViews() {
        int menuCount = menus.size();
        // Ten items fit on one MenuView page, which lays out two rows of five at most.
        if (menuCount <= 10) {
            MenuView view = new MenuView(getContext());
            view.setTitleTextColor(titleTextColor);
            view.setMenus(menus);
            menuViews.add(view);
            setAdapter();
        } else {
            // For example, 14 menus give a first page of items 0–9 and a second page of items
            // 10–13.
            ArrayList<Menu> subMenus = new ArrayList<>();
            subMenus.addAll(menus.subList(0, 10));
            MenuView view = new MenuView(getContext());
            view.setTitleTextColor(titleTextColor);
            view.setMenus(subMenus);
            menuViews.add(view);
            subMenus = new ArrayList<>();
            subMenus.addAll(menus.subList(10, menus.size()));
            view = new MenuView(getContext());
            // The second page keeps five slots per row regardless of its count, so its cells match
            // the width of the first page's five-wide rows.
            view.setIgnoreCount(true);
            view.setTitleTextColor(titleTextColor);
            view.setMenus(subMenus);
            menuViews.add(view);
            setAdapter();
        }
        // Each page gets a wrapper that forwards clicks to whatever client listener is set at
        // click time, so setMenuClickListener may be called before or after setMenus.
        for (int i = 0; i < menuViews.size(); i++) {
            menuViews.get(i).setListener(new MenuView.MenuClickListener() {

                @Override
                public void onMenuClick(int position) {
                    if (menuClickListener != null) {
                        // The global index is page × 10 + local position, e.g. the third cell on
                        // the second page gives 1 × 10 + 2 = 12.
                        menuClickListener.onMenuClick(menuPagePosition * 10 + position);
                    }
                }
            });
        }

    }

    private ImageView bgImageView;
    /**
     * 菜单适配器
     */
    private MenuAdapter adapter;

    /**
     * 为ViewPager设置新的菜单适配器
     */
    private void setAdapter() {
        adapter = new MenuAdapter();
        mViewPager.setAdapter(adapter);
        // A new adapter can reset the pager's current item, so the stored page is re-read from the
        // pager rather than kept.
        menuPagePosition = mViewPager.getCurrentItem();
    }

    private class MenuAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return menuViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are built in advance, so the adapter only attaches the stored view and returns
            // it as the page key.
            View v = menuViews.get(position);
            container.addView(v);

            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity works because instantiateItem returns the view itself as the key.
            return view == object;
        }

    }

    public void setbgImage(int resId) {
        bgImageView.setImageResource(resId);
    }

    public void setbgImage(String url) {
        // Loads asynchronously through the ImageLoader singleton into the background image.
        ImageLoader.getInstance().displayImage(url, bgImageView);
    }


    /**
     * 获取菜单提示文本颜色
     *
     * @return 菜单提示文本颜色
     */
    public int getTitleTextColor() {
        return titleTextColor;
    }

    /**
     * 设置菜单提示文本颜色
     *
     * @param titleTextColor 菜单提示文本颜色
     */
    public void setTitleTextColor(int titleTextColor) {
        // Only pages built by a later setMenus call use the new color, since the color is copied
        // into each MenuView when it is created.
        this.titleTextColor = titleTextColor;
    }

    public void setMenuClickListener(MenuView.MenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    /**
     * Converts density-independent pixels to pixels with the current display metrics, truncating
     * the fraction.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

}
