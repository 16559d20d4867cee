package base.frame.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import base.frame.R;

/**
 * Framework stand-in written from its callers: holds one list (its single child from XML) with a
 * header above it and a footer below it. Pulling the list down at its top past the header's height
 * starts a refresh; the list's last row showing while load-more is on starts a load-more. Each runs
 * until the caller reports it ended (refreshSuccess/refreshFailed, loadmoreSuccess/loadmoreFailed).
 * After a failed load-more the footer stays with a retry text; a tap on it loads again.
 */
public class BaseRefreshLoadmoreLayout extends ViewGroup {
	/**
	 * LOADING is also set briefly while a load-more start is pending (see checkLoadmore).
	 * LOAD_FAILED keeps the retry footer in view.
	 */
	private static final int IDLE = 0, PULLING = 1, REFRESHING = 2, LOADING = 3, LOAD_FAILED = 4;

	private View content;
	private FrameLayout header, footer;
	private View refreshNormal, refreshing, loadmoreNormal, loadingMore;
	private ImageView refreshArrow;
	private TextView refreshText;
	private OnStartListener listener;
	private boolean loadmoreable = false;
	private int state = IDLE;
	/** How far the list is moved down (pulled header) or, negative, up (shown footer). */
	private int offset;
	private float downY, pullStartY;
	private final int touchSlop;
	/** Row count when load-more last started: no new start until the count changes or a refresh. */
	private int loadmoreCount = -1;

	public BaseRefreshLoadmoreLayout(Context context) {
		this(context, null);
	}

	public BaseRefreshLoadmoreLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(context);
		header = new FrameLayout(context);
		refreshNormal = inflater.inflate(R.layout.refresh_normal, header, false);
		refreshing = inflater.inflate(R.layout.refresh, header, false);
		header.addView(refreshNormal);
		header.addView(refreshing);
		refreshArrow = (ImageView) refreshNormal.findViewById(R.id.refresh_arrow);
		refreshText = (TextView) refreshNormal.findViewById(R.id.refresh_textview);
		footer = new FrameLayout(context);
		loadmoreNormal = inflater.inflate(R.layout.loadmore_normal, footer, false);
		loadingMore = inflater.inflate(R.layout.loadmore, footer, false);
		footer.addView(loadmoreNormal);
		footer.addView(loadingMore);
		loadmoreNormal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the footer of a failed load-more responds to a tap.
				if (state == LOAD_FAILED)
					startLoadmore();
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The XML child is added before the header and footer, so index 0 is the list; exactly one
		// child is expected.
		content = getChildAt(0);
		addView(header);
		addView(footer);
		// setOnScrollListener replaces any scroll listener the caller set. Other content gets no
		// automatic load-more, only the check in setLoadmoreable.
		if (content instanceof AbsListView) {
			((AbsListView) content).setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int first, int visible, int total) {
					checkLoadmore();
				}
			});
		} else if (content instanceof RecyclerView) {
			((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					checkLoadmore();
				}
			});
		}
		// Starts with the header and footer outside the bounds.
		show(IDLE, 0);
	}

	public void setOnStartListener(OnStartListener listener) {
		this.listener = listener;
	}

	/** Turns load-more on or off; off also hides the footer. */
	public void setLoadmoreable(boolean loadmoreable) {
		this.loadmoreable = loadmoreable;
		// Turning load-more off while it runs hides the footer, and a later loadmoreSuccess or
		// loadmoreFailed is ignored.
		if (!loadmoreable && (state == LOADING || state == LOAD_FAILED))
			show(IDLE, 0);
		else if (loadmoreable)
			checkLoadmore();
	}

	public void refreshSuccess() {
		refreshEnded();
	}

	public void refreshFailed() {
		refreshEnded();
	}

	public void loadmoreSuccess() {
		// Ignored unless a load-more is showing.
		if (state == LOADING)
			show(IDLE, 0);
	}

	public void loadmoreFailed() {
		// The footer stays in view, showing the retry view.
		if (state == LOADING)
			show(LOAD_FAILED, -footer.getMeasuredHeight());
	}

	private void refreshEnded() {
		// After a refresh, the same row count may start a load-more again.
		loadmoreCount = -1;
		// A finished refresh also hides a retry footer, because a pull can start from LOAD_FAILED.
		if (state == REFRESHING || state == LOAD_FAILED)
			show(IDLE, 0);
	}

	private void startRefresh() {
		// The header stays fully in view while refreshing.
		show(REFRESHING, header.getMeasuredHeight());
		if (listener != null)
			listener.onStartRefresh(this);
	}

	private void startLoadmore() {
		// Remembered, so the same row count does not start another load-more until rows are added.
		loadmoreCount = rowCount();
		show(LOADING, -footer.getMeasuredHeight());
		if (listener != null)
			listener.onStartLoadmore(this);
	}

	/** Starts a load-more when it is on, nothing runs, and the list's last row shows. */
	private void checkLoadmore() {
		if (!loadmoreable || state != IDLE || listener == null || !lastRowShows() || rowCount() == loadmoreCount)
			return;
		// Started after the pass that reported it (often a layout); marked at once so it starts once.
		state = LOADING;
		post(new Runnable() {
			@Override
			public void run() {
				// A refresh, pull or load-more switched off in the meantime cancels the pending
				// start.
				if (state != LOADING)
					return;
				state = IDLE;
				if (loadmoreable && lastRowShows() && rowCount() != loadmoreCount)
					startLoadmore();
			}
		});
	}

	private int rowCount() {
		if (content instanceof AbsListView) {
			Adapter adapter = ((AbsListView) content).getAdapter();
			// An empty adapter counts as 0 rows, so an empty list never loads more.
			return adapter == null || adapter.isEmpty() ? 0 : adapter.getCount();
		}
		if (content instanceof RecyclerView) {
			RecyclerView.Adapter<?> adapter = ((RecyclerView) content).getAdapter();
			return adapter == null ? 0 : adapter.getItemCount();
		}
		// Any other content counts as one row.
		return content == null ? 0 : 1;
	}

	private boolean lastRowShows() {
		int count = rowCount();
		if (count == 0)
			return false;
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			// Against the adapter's count: the list's own count is stale until its next layout.
			return list.getChildCount() > 0 && list.getLastVisiblePosition() >= count - 1;
		}
		// Any other content has its last row showing when it cannot scroll further down.
		return !content.canScrollVertically(1);
	}

	private void show(int newState, int newOffset) {
		state = newState;
		// offset is applied in onLayout, which is why this requests a layout.
		offset = newOffset;
		refreshNormal.setVisibility(state == REFRESHING ? GONE : VISIBLE);
		refreshing.setVisibility(state == REFRESHING ? VISIBLE : GONE);
		loadmoreNormal.setVisibility(state == LOAD_FAILED ? VISIBLE : GONE);
		// The footer is only on screen when offset is negative; it shows the spinner in every
		// state but LOAD_FAILED.
		loadingMore.setVisibility(state == LOAD_FAILED ? GONE : VISIBLE);
		requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Takes the gesture away from the child once a pull starts; pull(0) shows the
				// header state at offset 0.
				if (pullStarts(ev)) {
					pullStartY = ev.getY();
					pull(0);
					return true;
				}
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Taken so that a pull also works where no child takes the touch.
				downY = ev.getY();
				// A down is taken only when a pull can start; otherwise no further events of this
				// gesture arrive here.
				return state == IDLE || state == LOAD_FAILED;
			case MotionEvent.ACTION_MOVE:
				if (state != PULLING) {
					if (pullStarts(ev))
						pullStartY = ev.getY();
					else
						return true;
				}
				// Half the finger travel since the pull began, never negative. For example, 300 px
				// of travel moves the list 150 px.
				pull((int) Math.max(0, (ev.getY() - pullStartY) / 2));
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (state == PULLING) {
					// Released at or past the header's height, it refreshes; short of that, it
					// snaps back.
					if (offset >= header.getMeasuredHeight())
						startRefresh();
					else
						show(IDLE, 0);
				}
				return true;
		}
		return super.onTouchEvent(ev);
	}

	private void pull(int distance) {
		// The same threshold as the release check in ACTION_UP decides the text and the arrow's
		// turn.
		boolean release = distance >= header.getMeasuredHeight();
		refreshText.setText(release ? "松开刷新" : "下拉刷新");
		refreshArrow.setRotation(release ? 180 : 0);
		show(PULLING, distance);
	}

	/** Nothing runs (or only the retry footer shows), the list is at its top and the finger moved down past the slop. */
	private boolean pullStarts(MotionEvent ev) {
		// A pull can also start from LOAD_FAILED; the retry footer then leaves the view.
		return (state == IDLE || state == LOAD_FAILED) && ev.getY() - downY > touchSlop && atTop();
	}

	private boolean atTop() {
		return content != null && !content.canScrollVertically(-1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int w = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		// The list fills the whole layout; the header and footer take their natural height.
		if (content != null)
			content.measure(w, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		int any = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		header.measure(w, any);
		footer.measure(w, any);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l, height = b - t;
		if (content != null)
			content.layout(0, offset, width, offset + height);
		// The header sits just above the list, so at offset 0 it is outside the bounds. For
		// example, with a 120 px header and offset 120, the header fills 0..120 and the list
		// starts at 120.
		header.layout(0, offset - header.getMeasuredHeight(), width, offset);
		// The footer sits just below the list; an offset of minus its height lifts it so its
		// bottom meets the layout's bottom.
		footer.layout(0, offset + height, width, offset + height + footer.getMeasuredHeight());
	}

	public static interface OnStartListener {
		void onStartRefresh(BaseRefreshLoadmoreLayout v);

		void onStartLoadmore(BaseRefreshLoadmoreLayout v);
	}
}
