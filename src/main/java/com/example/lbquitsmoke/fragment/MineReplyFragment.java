/*
 * Lists the stored user's own community topics of type "2" in a pull-to-refresh list, fifteen rows
 * per page. Each of onStart, onRefresh and onLoadMore sets pageNum, pageSizeNum and repush, then
 * starts a new thread with run, which calls mineTopic and sends the raw result to myHandler.
 * handleMessage reads it as MineCommunityListS2C and, depending on repush, replaces the list (0
 * first load, 1 refresh) or appends a page (2), then leaves repush at 0. The fields are shared by
 * the UI thread and the loader threads, so callers set them before starting a thread.
 * MinePostFragment is the same code with type "1" and MinePostAdapter.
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
import com.example.lbquitsmoke.adapter.MineReplyAdapter;
import com.example.lbquitsmoke.db.data.LBDataManager;
import com.example.lbquitsmoke.db.save.data.SaveUserInfo;
import com.example.lbquitsmoke.net.msg.user.MineCommunityListS2C;
import com.example.lbquitsmoke.net.msg.user.bean.TopicBean;
import com.example.lbquitsmoke.parser.utils.DisplayUtil;
import com.example.lbquitsmoke.widget.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EFragment;

/**
 * Description: 我的发帖和回帖
 */
@EFragment
public class MineReplyFragment extends Fragment implements PullToRefreshLayout.OnRefreshListener {
    private boolean isShowing = true;
    ListView listView;
    View view;
    LinearLayout lin_publishBtn;
    RelativeLayout rel_nocontent;
    String encryption_key, userId;
    List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    int pageNum, pageSizeNum;
    private ArrayList<TopicBean> topicBean = new ArrayList<TopicBean>();
    /**
     * Passed as the type argument of every mineTopic call; this value and MineReplyAdapter are all
     * that differ from MinePostFragment.
     */
    String COMMUNITYARTICLETYPE = "2";
    /**
     * Tells handleMessage what the pending response is for: 0 first load or reload in onStart, 1
     * pull-down refresh, 2 load-more.
     */
    public int repush = 0;
    int sum = 0;
    boolean isRun = true;
    MineReplyAdapter mineReplyAdapter;
    /**
     * Stored by onRefresh and onLoadMore so handleMessage can stop the right spinner; each stays
     * null until its callback has fired.
     */
    private PullToRefreshLayout pullToRefreshManager;
    private PullToRefreshLayout pullToLoadManager;
    private ImageView img_new_story_header;
    boolean bannerBoo = true;
    public PullToRefreshLayout refresh_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_fragment_topic, container, false);
        lin_publishBtn = (LinearLayout) view.findViewById(R.id.lin_publishBtn);
        rel_nocontent = (RelativeLayout) view.findViewById(R.id.rel_nocontent);
        // This goes into the field view rather than the local: a header layout with no parent that
        // onStop removes from listView, and whose image handleMessage wires to a click listener.
        this.view = LayoutInflater.from(getActivity()).inflate(R.layout.community_listview_newstory_header, null);
        img_new_story_header = (ImageView) this.view.findViewById(R.id.img_new_story_header);

        refresh_view = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        refresh_view.setOnRefreshListener(this);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setDividerHeight(2);
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    public void initView() {
        lin_publishBtn.setVisibility(View.GONE);
        encryption_key = ToolUtils.getEncryptionKey(getActivity());
        userId = SaveUserInfo.getUserId(getActivity());
        pageNum = 1;
        // The initial request is page "1" with pagesize "15", the size every page has.
        pageSizeNum = pageNum * 15;
        // repush keeps its value here, so a response to this load can be handled in the mode of a
        // refresh or load-more that is still running.
        new Thread(run).start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called on every start, so each return to the fragment loads page 1 again and replaces
        // the list; without a network nothing is fetched.
        if (!ToolUtils.checkNet(getActivity())) {
            rel_nocontent.setVisibility(View.VISIBLE);
        } else {
            rel_nocontent.setVisibility(View.GONE);
            bannerBoo = true;
            initView();
            isShowing = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        isShowing = false;
        super.onStop();
        listView.removeHeaderView(view);
    }

    Runnable run = new Runnable() {

        long startTime = System.currentTimeMillis();
        long enableTime;

        @Override
        public void run() {
            // Executes on the new thread and reads the shared fields only now, so a change made
            // after the start can affect this request.
            Object obj = mineTopic(encryption_key, COMMUNITYARTICLETYPE, String.valueOf(pageSizeNum), String.valueOf(pageNum), userId);
            Message msg = new Message();
            // Failure is known only by a null result: it becomes what 0, and any other result is
            // sent as what 1 with the object.
            if (obj == null) {
                msg.what = 0;
            } else {
                msg.what = 1;
                msg.obj = obj;
            }
            myHandler.sendMessage(msg);

        }
    };
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (msg.obj == null)
                    return;
                // The JSON comes from the result's toString, and only the list field of the parsed
                // object is used.
                MineCommunityListS2C response = JSON.parseObject(msg.obj.toString(), MineCommunityListS2C.class);
                rel_nocontent.setVisibility(View.GONE);
                // Putting pageNum back to 1 makes the next load-more request page 2.
                if (repush == 0) {
                    pageNum = 1;
                    topicBean = response.list;

                    // With no rows the method returns here, before the click listeners are
                    // attached.
                    if (topicBean.size() == 0) {
                        rel_nocontent.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        rel_nocontent.setVisibility(View.GONE);
                    }
                    System.out.println("返回热帖数据对象为============" + topicBean.toString());
                    mineReplyAdapter = new MineReplyAdapter(getActivity(), topicBean);
                    listView.setAdapter(mineReplyAdapter);
                    mineReplyAdapter.notifyDataSetChanged();
                } else if (repush == 1) {
                    // Empties the previous list, then points topicBean at the new response list
                    // and wraps it in a new adapter.
                    topicBean.clear();
                    topicBean = response.list;
                    mineReplyAdapter = new MineReplyAdapter(getActivity(), topicBean);
                    listView.setAdapter(mineReplyAdapter);
                    mineReplyAdapter.notifyDataSetChanged();
                    // 0 is the code passed on success; the failure branch passes 1.
                    pullToRefreshManager.refreshFinish(0);
                    repush = 0;
                } else if (repush == 2) {
                    // Adds the new page to the shown list. mineReplyAdapter comes from a previous
                    // mode 0 or 1 response, or is made here after an empty or failed first load.
                    topicBean.addAll(response.list);
                    if (mineReplyAdapter == null) {
                        mineReplyAdapter = new MineReplyAdapter(getActivity(), topicBean);
                    }
                    mineReplyAdapter.bindData(topicBean);
                    listView.setAdapter(mineReplyAdapter);
                    listView.setSelection(BLApplication.offset);
                    pullToLoadManager.loadmoreFinish(0);
                    mineReplyAdapter.notifyDataSetChanged();
                    repush = 0;
                }
            } else if (msg.what == 0) {
                // A failed refresh or load-more ends its spinner and keeps the list shown, and the
                // failed page is asked for again by the next load-more; a failed first load shows no content.
                if (repush == 1) {
                    pullToRefreshManager.refreshFinish(1);
                } else if (repush == 2) {
                    // For instance, load-more from page 4 to 5 failing sets pageNum back to 4, so
                    // the next load-more requests page 5 again.
                    pageNum--;
                    pullToLoadManager.loadmoreFinish(1);
                } else {
                    rel_nocontent.setVisibility(View.VISIBLE);
                }
                repush = 0;
            } else {
                showDialog();
            }
            // Reattached after each handled message apart from the early returns. pos is used as
            // the index into topicBean, so any row before the topics would open the wrong id.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int pos,
                                        long arg3) {
                    Intent itemIntent = new Intent(getActivity(), CommunityDetailActivity.class);
                    itemIntent.putExtra("id", String.valueOf(topicBean.get(pos).id));
                    itemIntent.putExtra("type", "community");
                    startActivity(itemIntent);
                    bannerBoo = false;
                }
            });
            img_new_story_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Clicking the header image opens the detail screen with only the type extra
                    // and no id.
                    Intent itemIntent = new Intent(getActivity(), CommunityDetailActivity.class);
                    itemIntent.putExtra("type", "community");
                    startActivity(itemIntent);
                    bannerBoo = false;
                }
            });
        }
    };

    public Object mineTopic(String encryption_key, String type, String pagesize, String page, String userId) {
        // Only called from run, so the fetch happens on the loader thread, not the UI thread.
        return LBDataManager.mineTopic(encryption_key, type, pagesize, page, userId);
    }

    /**
     * Shows the system error hint as a toast; handleMessage calls it for a what value other than 0
     * or 1.
     */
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
        // 下拉刷新操作
        this.pullToRefreshManager = pullToRefreshLayout;
        repush = 1;
        pageNum = 1;
        // Refresh restarts at page "1" with pagesize "15".
        pageSizeNum = pageNum * 15;

        // A refresh and a load-more in flight together share repush, so whichever set it last
        // decides how both responses are handled.
        new Thread(run).start();

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        this.pullToLoadManager = pullToRefreshLayout;
        repush = 2;
        // The page is advanced before the fetch starts; handleMessage steps it back if the fetch
        // fails.
        pageNum++;
        // Every page holds 15 rows, so page "2" brings rows 16 to 30.
        pageSizeNum = 15;
        new Thread(run).start();
    }


}
