/*
 * Shows the paged community article list of type "2" with a banner header and a publish button, by
 * loading pages on a worker thread and applying them on the main thread. onStart (when the network
 * check passes), onRefresh and onLoadMore each set pageNum, pageSizeNum and the repush mode, then
 * start a new Thread on the shared Runnable. The Runnable calls LBDataManager.articleQueryList and
 * posts the result to myHandler. handleMessage parses the JSON and, depending on repush, rebuilds
 * the list with its header, replaces it, or appends to it. It then ends the pull widget and resets
 * repush to 0; item and banner clicks open CommunityDetailActivity.
 */
package com.example.lbquitsmoke.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.example.lbquitsmoke.BLApplication;
import com.example.lbquitsmoke.R;
import com.example.lbquitsmoke.activity.CommunityDetailActivity;
import com.example.lbquitsmoke.activity.PublishRichTextActivity_;
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.adapter.CommunitySmokeCircleAdapter;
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

public class CommunitySmokeCircleFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {
    ListView listView;

    String encryption_key;
    /**
     * Layouts received by onRefresh and onLoadMore; handleMessage ends them with 0 on success and
     * 1 on failure.
     */
    private PullToRefreshLayout pullToRefreshManager;
    private PullToRefreshLayout pullToLoadManager;
    /**
     * Paging values read by the worker; they are set before Thread.start, which makes them visible
     * to the new thread.
     */
    int pageSizeNum;
    int pageNum;
    LinearLayout lin_publishBtn;
    RelativeLayout rel_nocontent;
    CommunitySmokeCircleAdapter communitySmokeCircleAdapter;

    private boolean isShowing = true;
    List<Map<String, String>> list = new ArrayList<>();

    View view;
    private ImageView img_smoke_circle_header;
    public PullToRefreshLayout refresh_view;
    /**
     * Replaced by each first load's bannerList; the banner click uses its first element.
     */
    private ArrayList<CommunityBannerBean> bannerBean = new ArrayList();

    /**
     * List shown by the adapter: replaced on first load and refresh, appended to on load more, and
     * indexed by item clicks.
     */
    private ArrayList<CommunityBean> communityBean = new ArrayList<>();
    /**
     * Article type for every request here; the new story fragment sends "1".
     */
    String COMMUNITYARTICLETYPE = "2";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.communit_fragment_hot, container, false);
        rel_nocontent = (RelativeLayout) rootView.findViewById(R.id.rel_nocontent);
        lin_publishBtn = (LinearLayout) rootView.findViewById(R.id.lin_publishBtn);
        // Unlike the new story fragment, which hides this button, the publish button stays visible
        // here.
        lin_publishBtn.setVisibility(View.VISIBLE);
        listView = (ListView) rootView.findViewById(R.id.listview);
        // The header has no parent and is kept in a field so the same instance can be removed and
        // added again.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.community_listview_circle_header, null);
        img_smoke_circle_header = (ImageView) view.findViewById(R.id.img_smoke_circle_header);
        refresh_view = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(this);
        listView.setDividerHeight(30);
        return rootView;
    }

    // 0 = initial load, 1 = pull to refresh, 2 = load more
    public int repush = 0;

    /**
     * Begins a first load with page 1 and size 10; it depends on repush being 0, which every
     * finished load restores.
     */
    public void initView() {

        encryption_key = ToolUtils.getEncryptionKey(getActivity());
        // The button background is set again on every start because initView runs from onStart.
        lin_publishBtn.setBackground(getResources().getDrawable(R.drawable.btn_community_publish_background));
        pageNum = 1;
        pageSizeNum = pageNum * 10;
        new Thread(run).start();

    }

    public void onStart() {
        super.onStart();

        // With no network only the empty-state view shows and no request is made; otherwise each
        // start reloads page 1 and attaches the publish click.
        if (!ToolUtils.checkNet(getActivity())) {
            rel_nocontent.setVisibility(View.VISIBLE);
        } else {
            rel_nocontent.setVisibility(View.GONE);
            bannerBoo = true;
            initView();
            lin_publishBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the rich text editor with role "add".
                    Intent intent = new Intent(getActivity(), PublishRichTextActivity_.class).putExtra("role", "add");

                    startActivity(intent);
                }
            });

            isShowing = true;
        }

    }

    public void onPause() {
        super.onPause();

    }

    public void onStop() {
        isShowing = false;
        super.onStop();
        // Takes the header out; the next first load adds it back.
        listView.removeHeaderView(view);
    }

    /**
     * One Runnable serves all loads, each on a new thread, using the paging fields as they are
     * when that thread runs. A null result is posted as what 0 (failure), and any other result as
     * what 1 with the raw object in obj.
     */
    Runnable run = new Runnable() {
        long startTime = System.currentTimeMillis();
        long enableTime;

        @Override
        public void run() {
            Object obj = articleQueryList(encryption_key, COMMUNITYARTICLETYPE, String.valueOf(pageSizeNum), String.valueOf(pageNum));
            Message message = new Message();
            if (obj == null) {
                message.what = 0;
            } else {
                message.what = 1;
                message.obj = obj;
            }
            myHandler.sendMessage(message);
        }
    };
    int sum = 0;
    boolean bannerBoo = true;
    /**
     * Created with no looper argument, so it handles messages on the looper of the thread that
     * constructs the fragment, where the view changes below run.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                rel_nocontent.setVisibility(View.GONE);
                if (msg.obj == null) {
                    return;
                }

                // The posted result is converted to a string and parsed as JSON into the response
                // type.
                CommunityArticleListS2C response = JSON
                        .parseObject(msg.obj.toString(), CommunityArticleListS2C.class);
                if (repush == 0) {
                    bannerBean = response.bannerList;
                    // A load answered after onStop, or a second start, finds the header already
                    // in the list, so it is taken out before it is added once more.
                    listView.removeHeaderView(view);
                    if (bannerBean != null && bannerBean.size() > 0) {
                        img_smoke_circle_header.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(
                                bannerBean.get(0).imgUrl,
                                img_smoke_circle_header);
                        // The header is added in both branches of a first load.
                        listView.addHeaderView(view);
                        bannerBoo = false;
                    } else {
                        img_smoke_circle_header.setVisibility(View.GONE);
                        listView.addHeaderView(view);
                    }
                    // Paging restarts so that the following load more asks for page 2.
                    pageNum = 1;
                    communityBean = response.list;

                    System.out.println("返回热帖数据对象为============" + communityBean.toString());

                    // The header is already added before setAdapter, which ListView before API 19
                    // requires.
                    communitySmokeCircleAdapter = new CommunitySmokeCircleAdapter(getActivity(), communityBean);
                    listView.setAdapter(communitySmokeCircleAdapter);
                    communitySmokeCircleAdapter.notifyDataSetChanged();
                } else if (repush == 1) {
                    // The refreshed page replaces the list; onRefresh already set pageNum back to
                    // 1.
                    communityBean.clear();
                    communityBean = response.list;
                    communitySmokeCircleAdapter = new CommunitySmokeCircleAdapter(getActivity(), communityBean);
                    listView.setAdapter(communitySmokeCircleAdapter);
                    communitySmokeCircleAdapter.notifyDataSetChanged();
                    pullToRefreshManager.refreshFinish(0);

                    repush = 0;
                } else if (repush == 2) {
                    // Adds the new page to the end, for example page 2's ten items after page 1's
                    // ten, at indexes 10 to 19.
                    communityBean.addAll(response.list);
                    if (communitySmokeCircleAdapter == null) {// the first load failed, so no adapter yet
                        communitySmokeCircleAdapter = new CommunitySmokeCircleAdapter(getActivity(), communityBean);
                    }
                    communitySmokeCircleAdapter.bindData(communityBean);
                    listView.setAdapter(communitySmokeCircleAdapter);
                    // Setting the adapter again scrolls to the top, so this restores the index
                    // stored in BLApplication.offset.
                    listView.setSelection(BLApplication.offset);
                    pullToLoadManager.loadmoreFinish(0);
                    communitySmokeCircleAdapter.notifyDataSetChanged();

                    repush = 0;
                }
            } else if (msg.what == 0) {
                if (repush == 1) {// a failed refresh keeps the list shown
                    pullToRefreshManager.refreshFinish(1);
                } else if (repush == 2) {// a failed load-more: the same page comes next time
                    // Example: a load more that raised pageNum from 3 to 4 fails, pageNum drops
                    // back to 3, and the next attempt asks for page 4 again.
                    pageNum--;
                    pullToLoadManager.loadmoreFinish(1);
                } else {
                    // A failed first load shows the empty-state view and keeps any list already
                    // shown.
                    rel_nocontent.setVisibility(View.VISIBLE);
                }
                repush = 0;
            } else {
                // Any other what value shows the system error toast.
                showDialog();
            }
            // Both click listeners are attached anew after every message, success or failure.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), CommunityDetailActivity.class);
                    // Item n of communityBean is at position n + the header count (1 once a
                    // first load has added the header, 0 after a failed first load).
                    intent.putExtra("id", String.valueOf(communityBean.get(position - listView.getHeaderViewsCount()).id));
                    intent.putExtra("type", "community");
                    getActivity().startActivity(intent);
                    bannerBoo = false;
                }
            });
            img_smoke_circle_header.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent itemIntent = new Intent(getActivity(), CommunityDetailActivity.class);
                    // The banner's linkUrl goes out as "id", and the type "communityBanner" marks
                    // it as a banner rather than an article.
                    itemIntent.putExtra("id", String.valueOf(bannerBean.get(0).linkUrl));
                    itemIntent.putExtra("type", "communityBanner");
                    startActivity(itemIntent);
                    bannerBoo = false;
                }
            });

        }
    };

    /**
     * Called on the worker thread; it returns LBDataManager's result unchanged, with null read as
     * failure by run.
     */
    public Object articleQueryList(String encryption_key, String type, String pagesize, String page) {


        return LBDataManager.articleQueryList(encryption_key, type, pagesize, page);
    }

    void showDialog() {
        DisplayUtil.showToast(getResources().getString(R.string.system_error_hint), getActivity());
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Stored so handleMessage can call refreshFinish on this same layout.
        pullToRefreshManager = pullToRefreshLayout;
        repush = 1;
        pageNum = 1;
        // Same size of 10 as the first load, so a refresh fetches the same first page.
        pageSizeNum = 10;
        new Thread(run).start();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        pullToLoadManager = pullToRefreshLayout;
        repush = 2;
        // Example: after the first load pageNum is 1, so this requests page 2 with size 10.
        pageNum = pageNum + 1;
        pageSizeNum = 10;
        new Thread(run).start();
    }
}
