/*
 * Moves its three children together by offset. dispatchTouchEvent turns vertical drags into
 * changes of offset and state. onLayout places the header just above the list and the footer just
 * below it, all shifted by offset. Releasing past a threshold enters REFRESHING or LOADING and
 * calls the listener. refreshFinish or loadmoreFinish then sets DONE, and after 500 ms hide resets
 * state and offset.
 */
package com.example.lbquitsmoke.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lbquitsmoke.R;

/**
 * 下拉刷新、上拉加载更多的容器，依次放头部(refresh_head)、PullableListView 和尾部(load_more)。
 * 列表在顶端时下拉露出头部，拉过头部高度松手即刷新；在底端时上拉露出尾部，拉过尾部高度松手即加载更多。
 * 数据回来后调用 refreshFinish / loadmoreFinish 收起。
 */
public class PullToRefreshLayout extends RelativeLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	/**
	 * Only INIT and the two RELEASE states accept drags; REFRESHING, LOADING and DONE hold the
	 * content still until hide runs.
	 */
	private static final int INIT = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2, RELEASE_TO_LOAD = 3, LOADING = 4, DONE = 5;

	private int state = INIT;
	private OnRefreshListener mListener;
	// 内容下移的距离：大于0露出头部，小于0露出尾部
	private float offset;
	private float lastY;
	private boolean pulled;
	private View headView, loadmoreView;
	private PullableListView pullableView;
	private TextView stateTv, loadStateTv;

	private final Runnable hide = new Runnable() {
		@Override
		public void run() {
			state = INIT;
			offset = 0;
			requestLayout();
		}
	};

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void refreshFinish(int refreshResult) {
		stateTv.setText(refreshResult == 0 ? R.string.refresh_succeed : R.string.refresh_fail);
		finish();
	}

	public void loadmoreFinish(int refreshResult) {
		loadStateTv.setText(refreshResult == 0 ? R.string.load_succeed : R.string.load_fail);
		finish();
	}

	private void finish() {
		state = DONE;
		postDelayed(hide, 500);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			pulled = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = (ev.getY() - lastY) / 2;// 拉动有阻力，内容只移动手指距离的一半
			// lastY is updated before the state check, so a drag that was ignored while busy does
			// not jump when it resumes.
			lastY = ev.getY();
			if (state != INIT && state != RELEASE_TO_REFRESH && state != RELEASE_TO_LOAD) {
				break;
			}
			// Once offset is nonzero, a drag keeps going in the same direction without asking the
			// list, and clamping at zero stops a pull down from turning into a pull up. With a 100
			// px header, the finger must travel 200 px to reach RELEASE_TO_REFRESH.
			if (offset > 0 || offset == 0 && dy > 0 && pullableView.canPullDown()) {
				offset = Math.max(0, offset + dy);
				state = offset >= headView.getHeight() ? RELEASE_TO_REFRESH : INIT;
				stateTv.setText(state == RELEASE_TO_REFRESH ? R.string.release_to_refresh : R.string.pull_to_refresh);
			} else if (offset < 0 || offset == 0 && dy < 0 && pullableView.canPullUp()) {
				offset = Math.min(0, offset + dy);
				state = -offset >= loadmoreView.getHeight() ? RELEASE_TO_LOAD : INIT;
				loadStateTv.setText(state == RELEASE_TO_LOAD ? R.string.release_to_load : R.string.pullup_to_load);
			} else {
				break;
			}
			pulled = true;
			requestLayout();
			// Consuming the move keeps the list from scrolling while the content is being pulled.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				offset = headView.getHeight();
				stateTv.setText(R.string.refreshing);
				// mListener must be set before a release can reach this point.
				mListener.onRefresh(this);
			} else if (state == RELEASE_TO_LOAD) {
				state = LOADING;
				offset = -loadmoreView.getHeight();
				loadStateTv.setText(R.string.loading);
				mListener.onLoadMore(this);
			} else if (state == INIT) {
				// A release short of the threshold snaps back; REFRESHING, LOADING and DONE keep
				// offset as it is.
				offset = 0;
			}
			requestLayout();
			if (pulled) {// 拉动过就不再算作点击
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are looked up once and must be the header, the PullableListView and the footer,
		// in that order.
		if (headView == null) {
			headView = getChildAt(0);
			pullableView = (PullableListView) getChildAt(1);
			loadmoreView = getChildAt(2);
			stateTv = (TextView) headView.findViewById(R.id.state_tv);
			loadStateTv = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
		}
		int top = (int) offset;
		int bottom = top + pullableView.getMeasuredHeight();
		// With offset 120 and a 100 px header, the header spans 20 to 120 and the list starts at
		// 120.
		headView.layout(0, top - headView.getMeasuredHeight(), headView.getMeasuredWidth(), top);
		pullableView.layout(0, top, pullableView.getMeasuredWidth(), bottom);
		loadmoreView.layout(0, bottom, loadmoreView.getMeasuredWidth(), bottom + loadmoreView.getMeasuredHeight());
	}
}
