/*
 * Shows the community hot-post list with a banner carousel as its header, loading data off the UI
 * thread and loading again on pull-to-refresh or load-more. With a network, onStart calls init,
 * which starts a worker thread running `run` and a scheduled executor that advances the banner
 * pager; onStop removes the header and shuts that executor down. The worker calls
 * LBDataManager.articleQueryList and posts message 0 on a null result or message 1 with the raw
 * response to myHandler. myHandler parses the response with fastjson and, depending on repush
 * (first load, refresh or load-more), rebuilds banners and list, replaces the list, or appends to
 * it. pageNum, pageSizeNum and repush are set before each thread starts and are read later by the
 * worker and the handler.
 */
package com.example.lbquitsmoke.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.CommunityDetailActivity;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.adapter.CommunityHotAdapter;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.net.msg.user.CommunityArticleListS2C;
import com.example.lbquitsmoke.net.msg.user.bean.CommunityBannerBean;
import com.example.lbquitsmoke.net.msg.user.bean.CommunityBean;
import com.example.lbquitsmoke.parser.utils.DisplayUtil;
import com.example.lbquitsmoke.widget.PullToRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.EFragment;

/**
 *
 * @Description: 社区热帖Fragment
 */
@EFragment
public class CommunityHotFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {

    LinearLayout lin_publishBtn;// 发布动态按钮
    /**
     * Shown when onStart finds no network or when a first load fails, and hidden again when a load
     * succeeds.
     */
    RelativeLayout rel_nocontent;
    public ListView listView;// 下拉列表
    public PullToRefreshLayout refresh_view;
    /**
     * The layout passed to onRefresh, kept so myHandler can call refreshFinish on it when the
     * answer arrives; it stays null until the first pull.
     */
    private PullToRefreshLayout pullToRefreshManager;
    /**
     * The layout passed to onLoadMore, kept for loadmoreFinish in the same way.
     */
    private PullToRefreshLayout pullToLoadManager;

    /**
     * One ImageView per banner, built on a first load; ViewPagerAdapter serves its pages straight
     * from this list by position.
     */
    private ArrayList<ImageView> images;
    /**
     * Dot views matched to banner positions; onPageSelected indexes it with oldPosition and the
     * newly selected position.
     */
    private ArrayList<View> dots;
    private int[] imageIds;

    private TextView title;// 标题
    private TextView tv_two_title;// 每日精选标题
    private ViewPager mViewPager;// 广告栏
    /**
     * The index whose dot is set back to the normal drawable on the next page change.
     */
    private int oldPosition = 0;// 记录上一次点的位置
    /**
     * Written by the carousel task on its executor thread and by onPageSelected; the UI handler
     * reads it to pick the page to show.
     */
    private int currentItem;// 当前页面
    private ScheduledExecutorService scheduledExecutorService;
    private boolean isShowing = true;
    private boolean isGinfos = true;
    private String[] titles;
    List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    /**
     * Replaced by the response's bannerList on every successful answer; the carousel task and the
     * banner click listener read it.
     */
    private ArrayList<CommunityBannerBean> bannerBean = new ArrayList<CommunityBannerBean>();
    /**
     * The rows the adapter shows: replaced on a first load and on refresh, extended on load-more.
     */
    private ArrayList<CommunityBean> communityBean = new ArrayList<CommunityBean>();
    private ViewPagerAdapter vadapter;
    String encryption_key;// 加密密钥
    /**
     * pageNum and pageSizeNum are set before each worker thread starts, and the worker sends them
     * as strings in the request.
     */
    int pageNum;// 页码
    int pageSizeNum;// 每页条目
    String COMMUNITYARTICLETYPE = "3";// 热帖
    /**
     * myHandler sets this back to 0 once it has handled a refresh or load-more result, success or
     * failure, so the next answer counts as a first load unless another pull sets it again.
     */
    public int repush = 0;// 0：第一次获取，1：下拉刷新，2：加载更多
    int sum = 0;
    boolean loadFirstBoo = true;

    /**
     * Inflated once in onCreateView and holds the banner pager, the titles and the dots; added as
     * the list header after a first load that returns banners, and removed in onStop.
     */
    View view;// listView头布局
    View dotView0, dotView1, dotView2,dotView3,dotView4;// 小圆点
    CommunityHotAdapter communityHotAdapter;


    /**
     * Only finds views and wires the refresh listener; no data is loaded here, because loading
     * starts in onStart. The header is inflated without a parent so that it can be attached later
     * with addHeaderView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.communit_fragment_hot, container, false);
        //初始化控件
        lin_publishBtn = (LinearLayout) v.findViewById(R.id.lin_publishBtn);
        rel_nocontent = (RelativeLayout) v.findViewById(R.id.rel_nocontent);// 断网页面
        listView = (ListView) v.findViewById(R.id.listview);
        refresh_view = (PullToRefreshLayout) v.findViewById(R.id.refresh_view);
        //设置监听
        refresh_view.setOnRefreshListener(this);

        // 利用LayoutInflater装载头布局
        view = LayoutInflater.from(getActivity()).inflate(R.layout.community_listview_header, null);
        dots = new ArrayList<View>();
        title = (TextView) view.findViewById(R.id.title);
        mViewPager = (ViewPager) view.findViewById(R.id.vp);
        tv_two_title = (TextView) view.findViewById(R.id.tv_two_title);
        // 小圆点
        dotView0 = view.findViewById(R.id.dot_0);
        dotView1 = view.findViewById(R.id.dot_1);
        dotView2 = view.findViewById(R.id.dot_2);
        dotView3 = view.findViewById(R.id.dot_3);
        dotView4 = view.findViewById(R.id.dot_4);
        return v;
    }

    /**
     * Starts a load of page 1 on a new thread and starts the banner carousel. With
     * scheduleWithFixedDelay, the first step comes after 2 seconds, and each later step starts 4
     * seconds after the previous one has ended.
     */
    private void init(View view) {
        lin_publishBtn.setVisibility(View.GONE);
        encryption_key = ToolUtils.getEncryptionKey(getActivity());
        pageNum = 1;// 页码
        // Every page holds 15 items.
        pageSizeNum = pageNum * 15;
        // 子线程访问接口
        new Thread(run).start();
        // 设置循环图片信息
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // 2s后开始执行循环图片，然后每4s执行一次
        scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 2,
                4, TimeUnit.SECONDS);
    }

    /**
     * Without a network it only shows the no-content layout and leaves the list as it was; with a
     * network it hides that layout and starts a fresh load through init, leaving repush as it
     * stands.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 判断有网、没网
        if (!ToolUtils.checkNet(getActivity())) {// 无网络
            rel_nocontent.setVisibility(View.VISIBLE);
        } else {// 有网络
            rel_nocontent.setVisibility(View.GONE);// 重新加载数据按钮
            // This runs on every start with a network, so each start launches a new fetch and a
            // new scheduled executor, which onStop stops.
            init(view);
            isShowing = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        listView.removeHeaderView(view);// 移除listView头
        if (scheduledExecutorService != null) {
            // shutdown stops future runs of the carousel task; a load thread already started is
            // not touched by this method, so its answer can still reach myHandler.
            scheduledExecutorService.shutdown();
        }
    }

    // 访问接口
    Runnable run = new Runnable() {
        long startTime = System.currentTimeMillis();
        long enableTime;

        public void run() {
            // A blocking call on this worker thread; a null result is treated as no network or no
            // server and becomes message 0.
            Object obj = articleQueryList(encryption_key, COMMUNITYARTICLETYPE,
                    String.valueOf(pageSizeNum), String.valueOf(pageNum));
            Message tm = new Message();
            if (obj == null) {
                tm.what = 0;
                myHandler.sendMessage(tm);
            } else {  // 执行成功
                CommunityArticleListS2C bp = JSON.parseObject(obj.toString(), CommunityArticleListS2C.class);
                tm.what = 1;
                // The raw response goes out unchanged; myHandler parses it again on its own
                // thread.
                tm.obj = obj;
                myHandler.sendMessage(tm);
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                    System.out.println("计时器线程 sleep ex:" + e.toString());
                }
            }
        }
    };

    /**
     * Receives the worker's result: what 1 means success with msg.obj holding the response, what 0
     * means failure, and any other value shows the system-error toast. The Handler is created with
     * the fragment, so handleMessage runs on that thread's looper and may touch views.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                rel_nocontent.setVisibility(View.GONE);
                if (msg.obj != null) {
                    CommunityArticleListS2C response = JSON.parseObject(msg.obj.toString(), CommunityArticleListS2C.class);
                    // This replacement happens for every repush value, so refresh and load-more
                    // also change what the carousel and the banner clicks read, while the
                    // ImageViews are rebuilt only on a first load.
                    bannerBean = response.bannerList;

                    // 根据广告数量显示小圆点
                    if (bannerBean.size() == 1) {
                        dotView0.setVisibility(View.VISIBLE);
                        dotView1.setVisibility(View.GONE);
                        dotView2.setVisibility(View.GONE);
                        dotView3.setVisibility(View.GONE);
                        dotView4.setVisibility(View.GONE);
                    } else if (bannerBean.size() == 2) {
                        dotView0.setVisibility(View.VISIBLE);
                        dotView1.setVisibility(View.VISIBLE);
                        dotView2.setVisibility(View.GONE);
                        dotView3.setVisibility(View.GONE);
                        dotView4.setVisibility(View.GONE);
                    } else if (bannerBean.size() == 3) {
                        dotView0.setVisibility(View.VISIBLE);
                        dotView1.setVisibility(View.VISIBLE);
                        dotView2.setVisibility(View.VISIBLE);
                        dotView3.setVisibility(View.GONE);
                        dotView4.setVisibility(View.GONE);
                    } else if (bannerBean.size() == 4) {
                        dotView0.setVisibility(View.VISIBLE);
                        dotView1.setVisibility(View.VISIBLE);
                        dotView2.setVisibility(View.VISIBLE);
                        dotView3.setVisibility(View.VISIBLE);
                        dotView4.setVisibility(View.GONE);
                    }else if(bannerBean.size() == 5) {
                        dotView0.setVisibility(View.VISIBLE);
                        dotView1.setVisibility(View.VISIBLE);
                        dotView2.setVisibility(View.VISIBLE);
                        dotView3.setVisibility(View.VISIBLE);
                        dotView4.setVisibility(View.VISIBLE);
                    }

                    // 第一次获取
                    if (repush == 0) {
                        if (bannerBean != null && bannerBean.size() > 0) {// 当广告栏拿到数据是做的处理
                            final String[] pictures = new String[bannerBean.size()];
                            final String[] bannerTitles = new String[bannerBean.size()];
                            list.toArray(pictures);
                            list.toArray(bannerTitles);

                            // Fills both arrays by the same index, so bannerTitles[position]
                            // belongs to the pager page at that position.
                            for (int i = 0; i < bannerBean.size(); i++) {
                                pictures[i] = bannerBean.get(i).imgUrl;
                                bannerTitles[i] = bannerBean.get(i).title;
                            }

                            // 小点的ID
                            int[] dotsDraws = new int[]{R.id.dot_0, R.id.dot_1, R.id.dot_2, R.id.dot_3, R.id.dot_4};
                            // 建立空的imageView，或者说imageviews数组
                            images = new ArrayList<ImageView>();
                            for (int i = 0; i < bannerBean.size(); i++) {
                                // 将imageviews和小点装入数组，然后进行判断
                                ImageView iv = new ImageView(getActivity());
                                iv.setBackground(getResources().getDrawable(R.drawable.defaultcovers));// 设置占位图
                                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                                ImageLoader.getInstance().displayImage(pictures[i], iv);
                                dots.add(view.findViewById(dotsDraws[i]));
                                images.add(iv);
                            }
                            // set the adapter
                            vadapter = new ViewPagerAdapter();
                            mViewPager.setAdapter(vadapter);

                            // set first title
                            title.setText(bannerTitles[0]);

                            // 添加头 (a load answered after onStop, or a second start, finds it
                            // already in the list, so it is taken out first)
                            listView.removeHeaderView(view);
                            view.setVisibility(View.VISIBLE);
                            listView.addHeaderView(view);

                            // 绑定监听事件
                            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageSelected(int position) {
                                    // 改变标题
                                    title.setText(bannerTitles[position]);
                                    // Moving from page 1 to page 2 sets dot 1 back to normal,
                                    // focuses dot 2, and stores 2 in oldPosition and currentItem,
                                    // so the carousel continues from the page the user chose.
                                    dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
                                    dots.get(position).setBackgroundResource(R.drawable.dot_focused);
                                    oldPosition = position;
                                    currentItem = position;
                                }

                                @Override
                                public void onPageScrolled(int i, float v, int i1) {

                                }

                                @Override
                                public void onPageScrollStateChanged(int i) {

                                }
                            });

                            // 设置标题
                            tv_two_title.setText("*每日精选*");
                        } else {// 广告栏没有获取到数据
                            view.setVisibility(View.GONE);
                        }

                        // 设置适配器
                        pageNum = 1;
                        communityBean = response.list;
                        System.out.println("返回热帖数据对象为============" + communityBean.toString());
                        communityHotAdapter = new CommunityHotAdapter(getActivity(), communityBean);
                        listView.setAdapter(communityHotAdapter);
                        communityHotAdapter.notifyDataSetChanged();
                    } else if (repush == 1) {// 下拉刷新
                        // The old rows are cleared, and then the field points at the new response
                        // list, which a new adapter shows.
                        communityBean.clear();
                        communityBean = response.list;
                        communityHotAdapter = new CommunityHotAdapter(getActivity(), communityBean);
                        listView.setAdapter(communityHotAdapter);
                        communityHotAdapter.notifyDataSetChanged();
                        // Tells the layout saved in onRefresh that the refresh is over, with 0
                        // here and 1 in the failure branch.
                        pullToRefreshManager.refreshFinish(0);
                        repush = 0;
                    } else if (repush == 2) {// 加载更多
                        // Appends the new page to the rows already shown: 15 shown plus 15
                        // returned gives 30.
                        communityBean.addAll(response.list);
                        if (communityHotAdapter == null) {// the first load failed, so no adapter yet
                            communityHotAdapter = new CommunityHotAdapter(getActivity(), communityBean);
                        }
                        communityHotAdapter.bindData(communityBean);
                        // 重新设置适配器并定位到记录的位置
                        listView.setAdapter(communityHotAdapter);
                        // BLApplication.offset is the row the list jumps to after the adapter is
                        // set again.
                        listView.setSelection(BLApplication.offset);
                        pullToLoadManager.loadmoreFinish(0);
                        communityHotAdapter.notifyDataSetChanged();
                        repush = 0;
                    }
                }
            } else if (msg.what == 0) {// 无网络/服务未开启
                if (repush == 1) {// a failed refresh keeps the list shown
                    pullToRefreshManager.refreshFinish(1);
                } else if (repush == 2) {// a failed load-more: the same page comes next time
                    // onLoadMore moved pageNum from 1 to 2; this failure brings it back to 1, so
                    // the next load-more asks for page 2 again.
                    pageNum--;
                    pullToLoadManager.loadmoreFinish(1);
                } else {
                    // A failed first load shows the no-content layout, and the list keeps whatever
                    // adapter it had.
                    rel_nocontent.setVisibility(View.VISIBLE);
                }
                repush = 0;
            } else {
                showDialog();
            }
        }
    };

    /**
     * Passes the arguments through in the order key, type, page size, page; the shown code calls
     * it only from the worker thread, where it may block.
     */
    public Object articleQueryList(String encryption_key, String type, String pagesize, String page) {
        return LBDataManager.articleQueryList(encryption_key, type, pagesize, page);
    }

    // 提示系统错误
    void showDialog() {
        // Shows a toast with the system-error string; myHandler calls it for any message code
        // other than 0 and 1.
        DisplayUtil.showToast(getResources().getString(R.string.system_error_hint), getActivity());
    }

    // ViewPager的设置
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count equals the number of images built on the last first load that
            // returned banners.
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is the ImageView itself, because instantiateItem returns the same view it
            // added.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            // Removes the same ImageView instance that instantiateItem added, so the view can be
            // added again when its page comes back.
            view.removeView(images.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            view.addView(images.get(position));
            View viewImage = images.get(position);
            // A click opens the detail screen, passing the banner's linkUrl as "id" and
            // "communityBanner" as "type"; bannerBean is read by position at click time.
            viewImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), CommunityDetailActivity.class);// 详情页面
                    intent.putExtra("id", String.valueOf(bannerBean.get(position).linkUrl));
                    intent.putExtra("type", "communityBanner");
                    startActivity(intent);
                }
            });
            return images.get(position);
        }
    }

    // 设置ViewPager自动轮播
    private class ViewPagerTask implements Runnable {

        /**
         * Runs on the executor thread, so it only works out the next index and posts to handler,
         * which changes the page on the UI thread.
         */
        @Override
        public void run() {
            // Auto-scroll advances only while this flag is true (onStart sets it each time the
            // network is present) and once banners have arrived.
            if (isShowing == true && bannerBean.size() > 0) {
                // Wraps around: with 3 banners the index goes 0, 1, 2, 0.
                currentItem = (currentItem + 1) % bannerBean.size();
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    // 控制viewpager要紧随小点的改变
    private Handler handler = new Handler() {
        // Once the listener from a first load is set, this page change also fires onPageSelected,
        // which updates the title and the dots.
        public void handleMessage(Message msg) {
            // 展示到正确的位置
            mViewPager.setCurrentItem(currentItem);
        }

        ;
    };

    /**
     * Loads page 1 again with 15 items; repush 1 tells myHandler to replace the list and finish
     * this layout's refresh.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        pullToRefreshManager = pullToRefreshLayout;
        repush = 1;
        pageNum = 1;// 页码
        pageSizeNum = pageNum * 15;
        new Thread(run).start();
    }

    /**
     * Advances the page before the worker starts, so the request asks for the next page; myHandler
     * undoes the step if the load fails.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        pullToLoadManager = pullToRefreshLayout;
        repush = 2;
        pageNum++;
        // Every page holds 15 items, so page 2 brings items 16 to 30, appended to those shown.
        pageSizeNum = 15;
        new Thread(run).start();
    }

}
