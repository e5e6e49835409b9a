/*
 * Shows the paged community article list of type "1", with a banner header, by fetching each page
 * off the main thread and applying it on the main thread. onStart (when the network check passes),
 * onRefresh and onLoadMore each set pageNum, pageSizeNum and the repush mode, then start a new
 * Thread on the shared Runnable. The Runnable calls LBDataManager.articleQueryList and posts the
 * outcome to myHandler. handleMessage parses the JSON and, depending on repush, rebuilds the list
 * with its header, replaces it, or appends to it. It then ends the pull widget, resets repush to 0
 * and wires item and banner clicks to CommunityDetailActivity.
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
import com.example.lbquitsmoke.activity.utils.ToolUtils;
import com.example.lbquitsmoke.adapter.CommunityNewStoryAdapter;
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

import org.androidannotations.annotations.EFragment;

@EFragment
public class CommunityNewStoryFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {
    ListView listView;
    String encryption_key;
    /**
     * Paging values sent with the next request; they are written on the main thread before the
     * worker starts, and Thread.start makes those writes visible to it.
     */
    int pageSizeNum;
    int pageNum;
    LinearLayout lin_publishBtn;

    RelativeLayout rel_nocontent;
    CommunityNewStoryAdapter communityNewStoryAdapter;

    private boolean isShowing = true;
    List<Map<String, String>> list = new ArrayList<>();

    View view;
    private ImageView img_new_story_header;
    /**
     * Replaced by the response's bannerList on every first load; the banner click reads its first
     * entry.
     */
    private ArrayList<CommunityBannerBean> bannerBean = new ArrayList();

    /**
     * Backing list of the adapter: replaced on first load and refresh, extended on load more, and
     * indexed by item clicks.
     */
    private ArrayList<CommunityBean> communityBean = new ArrayList<>();
    /**
     * Article type sent with every request from this fragment; the smoke circle fragment sends "2"
     * instead.
     */
    String COMMUNITYARTICLETYPE = "1";
    /**
     * Layouts handed to onRefresh and onLoadMore; handleMessage ends them with 0 after a
     * successful load and 1 after a failed one.
     */
    private PullToRefreshLayout pullToRefreshManager;
    private PullToRefreshLayout pullToLoadManager;
    public PullToRefreshLayout refresh_view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.communit_fragment_hot, container, false);
        lin_publishBtn = (LinearLayout) rootView.findViewById(R.id.lin_publishBtn);
        rel_nocontent = (RelativeLayout) rootView.findViewById(R.id.rel_nocontent);
        // The header is inflated with no parent and kept in a field, so removeHeaderView can find
        // the same instance on every load.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.community_listview_newstory_header, null);
        img_new_story_header = (ImageView) view.findViewById(R.id.img_new_story_header);
        refresh_view = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(this);
        listView = (ListView) rootView.findViewById(R.id.listview);
        // setDividerHeight takes pixels, not dp.
        listView.setDividerHeight(30);

        return rootView;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // 0 = initial load, 1 = pull to refresh, 2 = load more
    public int repush = 0;

    /**
     * Starts a first load; it relies on repush being 0, which every finished refresh or load more
     * restores.
     */
    public void initView() {
        lin_publishBtn.setVisibility(View.GONE);
        encryption_key = ToolUtils.getEncryptionKey(getActivity());

        // First load asks for page 1 with a page size of 15, the size every page has.
        pageNum = 1;
        pageSizeNum = pageNum * 15;
        new Thread(run).start();
    }


    /**
     * Without network only the empty-state view shows and nothing is requested; otherwise every
     * start reloads page 1, so returning to the fragment refreshes it.
     */
    public void onStart() {
        super.onStart();
        if (!ToolUtils.checkNet(getActivity())) {
            rel_nocontent.setVisibility(View.VISIBLE);
        } else {
            rel_nocontent.setVisibility(View.GONE);
            bannerBoo = true;
            initView();
            isShowing = true;
        }

    }

    public void onPause() {
        super.onPause();

    }


    public void onStop() {
        isShowing = false;
        super.onStop();
        // The header comes out here and the next first load puts it back.
        listView.removeHeaderView(view);

    }

    int sum = 0;
    boolean isRun = true;

    /**
     * Shared by every load; each new thread runs it with the field values current at that moment.
     * A null result becomes what 0 (failure), and anything else becomes what 1 with the raw result
     * in obj.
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
    boolean bannerBoo = true;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so all
     * view work below runs there.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                rel_nocontent.setVisibility(View.GONE);
                if (msg.obj == null) {
                    return;
                }

                // The result is turned into a string and parsed as JSON into the response bean.
                CommunityArticleListS2C response = JSON
                        .parseObject(msg.obj.toString(), CommunityArticleListS2C.class);
                if (repush == 0) {
                    bannerBean = response.bannerList;
                    // A load answered after onStop, or a second start, finds the header already
                    // in the list, so it is taken out before it is added once more.
                    listView.removeHeaderView(view);
                    if (bannerBean != null && bannerBean.size() > 0) {
                        img_new_story_header.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(
                                bannerBean.get(0).imgUrl,
                                img_new_story_header);
                        // The header is added in both branches of a first load.
                        listView.addHeaderView(view);
                        bannerBoo = false;
                    } else {
                        img_new_story_header.setVisibility(View.GONE);
                        listView.addHeaderView(view);
                    }
                    // Resets paging so that the next onLoadMore asks for page 2.
                    pageNum = 1;
                    communityBean = response.list;

                    System.out.println("返回热帖数据对象为============" + communityBean.toString());

                    // The header is added before setAdapter; ListView on platforms before API 19
                    // accepts headers only then.
                    communityNewStoryAdapter = new CommunityNewStoryAdapter(getActivity(), communityBean);
                    listView.setAdapter(communityNewStoryAdapter);
                    communityNewStoryAdapter.notifyDataSetChanged();
                } else if (repush == 1) {
                    // The fetched page replaces the list; pageNum was already set to 1 by
                    // onRefresh.
                    communityBean.clear();
                    communityBean = response.list;
                    communityNewStoryAdapter = new CommunityNewStoryAdapter(getActivity(), communityBean);
                    listView.setAdapter(communityNewStoryAdapter);
                    communityNewStoryAdapter.notifyDataSetChanged();
                    pullToRefreshManager.refreshFinish(0);

                    repush = 0;
                } else if (repush == 2) {
                    // Appends the new page, for example page 2's items after page 1's fifteen,
                    // starting at index 15.
                    communityBean.addAll(response.list);
                    if (communityNewStoryAdapter == null) {// the first load failed, so no adapter yet
                        communityNewStoryAdapter = new CommunityNewStoryAdapter(getActivity(), communityBean);
                    }
                    communityNewStoryAdapter.bindData(communityBean);
                    listView.setAdapter(communityNewStoryAdapter);
                    // setAdapter returns the list to its top, so this scrolls back to the index
                    // held in BLApplication.offset.
                    listView.setSelection(BLApplication.offset);
                    pullToLoadManager.loadmoreFinish(0);
                    communityNewStoryAdapter.notifyDataSetChanged();

                    repush = 0;

                }
            } else if (msg.what == 0) {
                if (repush == 1) {// a failed refresh keeps the list shown
                    pullToRefreshManager.refreshFinish(1);
                } else if (repush == 2) {// a failed load-more: the same page comes next time
                    // Example: onLoadMore raised pageNum from 1 to 2, this sets it back to 1, and
                    // the next onLoadMore asks for page 2 again.
                    pageNum--;
                    pullToLoadManager.loadmoreFinish(1);
                } else {
                    // A failed first load shows the empty-state view and leaves any earlier list
                    // in place.
                    rel_nocontent.setVisibility(View.VISIBLE);
                }
                repush = 0;
            } else {
                // Any other what code shows the system error toast.
                showDialog();
            }

            // Both click listeners are set again after every message, whatever its outcome.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent itemIntent = new Intent(getActivity(), CommunityDetailActivity.class);
                    // Item n of communityBean is at position n + the header count (1 once a
                    // first load has added the header, 0 after a failed first load).
                    itemIntent.putExtra("id", String.valueOf(communityBean.get(position - listView.getHeaderViewsCount()).id));
                    itemIntent.putExtra("type", "community");
                    startActivity(itemIntent);
                    bannerBoo = false;
                }
            });
            img_new_story_header.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent itemIntent = new Intent(getActivity(), CommunityDetailActivity.class);
                    // The banner's linkUrl is sent under "id", and the type "communityBanner"
                    // marks it as a banner rather than an article.
                    itemIntent.putExtra("id", String.valueOf(bannerBean.get(0).linkUrl));
                    itemIntent.putExtra("type", "communityBanner");
                    startActivity(itemIntent);
                    bannerBoo = false;
                }
            });
        }
    };

    /**
     * Runs on the worker thread and returns whatever LBDataManager returns; run treats null as
     * failure.
     */
    public Object articleQueryList(String encryption_key, String type, String pagesize, String page) {


        return LBDataManager.articleQueryList(encryption_key, type, pagesize, page);
    }

    void showDialog() {
        DisplayUtil.showToast(getResources().getString(R.string.system_error_hint), getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listView.removeFooterView(img_new_story_header);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Kept so handleMessage can end this particular refresh.
        pullToRefreshManager = pullToRefreshLayout;
        repush = 1;

        pageNum = 1;
        // Example: 1 * 15 gives a size of 15, the same size as the first load.
        pageSizeNum = pageNum * 15;
        new Thread(run).start();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        pullToLoadManager = pullToRefreshLayout;
        repush = 2;
        // Example: after the first load pageNum is 1, so this requests page 2.
        pageNum = pageNum + 1;
        // Every page holds 15 items, so page 2 brings items 16 to 30.
        pageSizeNum = 15;
        new Thread(run).start();
    }
}
