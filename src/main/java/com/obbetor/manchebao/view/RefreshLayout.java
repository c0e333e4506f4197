package com.obbetor.manchebao.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.obbetor.manchebao.R;

/**
 * 下拉刷新，上拉到列表底部时加载更多
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

	public interface OnLoadListener {
		void onLoad();
	}

	private final int mTouchSlop;
	private final View mFooterView;
	private ListView mListView;
	private OnLoadListener mOnLoadListener;
	private boolean isLoading = false;
	// 按下和最后移动的纵坐标
	private float mYDown;
	private float mLastY;

	public RefreshLayout(Context context) {
		this(context, null);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mFooterView = LayoutInflater.from(context).inflate(R.layout.listview_footer, null, false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ListView) {
				mListView = (ListView) getChildAt(i);
				mListView.setOnScrollListener(this);
				break;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mYDown = event.getY();
			mLastY = mYDown;
			break;
		case MotionEvent.ACTION_MOVE:
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (canLoad()) {
				loadData();
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		mOnLoadListener = loadListener;
	}

	/**
	 * true 显示底部加载中；false 移除
	 */
	public void setLoading(boolean loading) {
		if (mListView == null || loading == isLoading) {
			isLoading = loading;
			return;
		}
		isLoading = loading;
		if (loading) {
			mListView.addFooterView(mFooterView, null, false);
		} else {
			mListView.removeFooterView(mFooterView);
		}
	}

	// 列表到底、未在加载、手指向上拉过
	private boolean canLoad() {
		return mOnLoadListener != null && !isLoading && isBottom()
				&& mYDown - mLastY >= mTouchSlop;
	}

	private boolean isBottom() {
		return mListView != null && mListView.getAdapter() != null && mListView.getCount() > 0
				&& mListView.getLastVisiblePosition() == mListView.getCount() - 1;
	}

	private void loadData() {
		// 本次上拉只加载一次
		mYDown = mLastY;
		setLoading(true);
		mOnLoadListener.onLoad();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (canLoad()) {
			loadData();
		}
	}
}
