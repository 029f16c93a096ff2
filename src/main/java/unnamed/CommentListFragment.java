/*
 * Shows an app's comment list and rating summary, and lets the user post a new comment with a star
 * grade. onActivityCreated schedules setupList. setupList binds the adapter to the elastic scroll
 * view and starts the summary load and the first-page load; after that, pull-to-refresh and
 * load-more call refresh and loadMore. Each network call runs on its own background thread and
 * hands its result to CommentHandler as a message code, so list, adapter and view updates happen
 * on the handler's thread. The shared comments list backs the adapter: a first page replaces it,
 * later pages extend it, and a newly posted comment is put at its front.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.CommentData;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.widget.ElasticScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own refresh and load-more listener for the scroll view, and as the click listener
 * for the comment button.
 */
public class CommentListFragment extends Fragment implements ElasticScrollView.OnRefreshListener, View.OnClickListener {

    /**
     * Created in setupList over the comments list, so it is null until that delayed call has run.
     */
    public CommentAdapter adapter;
    /**
     * The same instance is handed to the adapter, so it is cleared and refilled in place and never
     * reassigned; the handler-driven methods are the ones that change it.
     */
    public ArrayList<CommentData> comments = new ArrayList<>();
    /**
     * Read from the fragment arguments in onCreate; its app_id and app_version select whose
     * comments every request queries.
     */
    public PersonAppData appData;
    public ElasticScrollView listView;
    /**
     * Sent as the page size with every list query, and also used as the test for more data: a page
     * with exactly this many items leaves load-more enabled.
     */
    public int pageSize = 10;
    /**
     * Number of the last page asked for, starting at 1; loadMore raises it before each request and
     * refresh sets it back to 1.
     */
    public int page = 1;
    /**
     * A Handler built with no Looper binds to the looper of the thread that constructs the
     * fragment, and every worker thread posts its results here.
     */
    public CommentHandler handler = new CommentHandler();
    public TextView avgGradeView;
    public TextView totalGradeView;
    public TextView fiveStarNumView;
    public TextView fourStarNumView;
    public TextView threeStarNumView;
    public TextView twoStarNumView;
    public TextView oneStarNumView;
    public ProgressBar fiveStarBar;
    public ProgressBar fourStarBar;
    public ProgressBar threeStarBar;
    public ProgressBar twoStarBar;
    public ProgressBar oneStarBar;
    /**
     * Holds only the most recent worker, since each call replaces the reference.
     */
    public Thread refreshThread;
    public Thread loadThread;


    /**
     * The views cached here must exist before setupList and the handler callbacks touch them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_comment_listview, container, false);
        Button commentBtn = view.findViewById(R.id.appcenter_more_app_detail_comment_btn);
        commentBtn.setOnClickListener(this);
        listView = view.findViewById(R.id.elastsv);
        avgGradeView = view.findViewById(R.id.avg_grade);
        totalGradeView = view.findViewById(R.id.total_grade);
        fiveStarNumView = view.findViewById(R.id.five_star_num);
        fourStarNumView = view.findViewById(R.id.four_star_num);
        threeStarNumView = view.findViewById(R.id.three_star_num);
        twoStarNumView = view.findViewById(R.id.two_star_num);
        oneStarNumView = view.findViewById(R.id.one_star_num);
        fiveStarBar = view.findViewById(R.id.five_star_pb);
        fourStarBar = view.findViewById(R.id.four_star_pb);
        threeStarBar = view.findViewById(R.id.three_star_pb);
        twoStarBar = view.findViewById(R.id.two_star_pb);
        oneStarBar = view.findViewById(R.id.one_star_pb);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupList reads listView and appData, which are set in onCreateView and onCreate. This
        // posts it to the main thread one second after the activity is created, and drops it when
        // the user has left the screen by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                setupList();
            }
        }, 1000);

    }

    /**
     * Needs both listView from onCreateView and appData from onCreate. The summary and the first
     * page load in parallel: the summary reports as code 1 or 2, the first page as code 3 or 4.
     */
    public final void setupList() {
        adapter = new CommentAdapter(getActivity(), comments);
        listView.setAdapter(adapter);
        listView.setonRefreshListener(this);
        loadSummary();
        loadFirstPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments to hold a PersonAppData under "data"; without arguments, or with
        // another type under that key, this line throws.
        appData = (PersonAppData) getArguments().getSerializable("data");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.appcenter_more_app_detail_comment_btn) {
            showCommentDialog();
        }
    }

    /**
     * A status of "0" counts as success, and the RatingSummary travels in obj of message 1; any
     * other status sends code 2.
     */
    public final void loadSummary() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommentRequest request = new CommentRequest(getActivity());
                CommentResponse response = request.queryRatingSummary(MyApplication.getInstance().session.getAccount(),
                        appData.app_id);
                if ("0".equals(response.getStatus())) {
                    try {
                        // If the data is not a RatingSummary, the cast fails, the error is logged,
                        // and no message is sent.
                        RatingSummary summary = (RatingSummary) response.getData();
                        handler.obtainMessage(1, 0, 0, summary).sendToTarget();
                    } catch (Exception e) {
                        Log.e(Constants.TAG, e.getMessage(), e);
                    }
                } else {
                    handler.obtainMessage(2).sendToTarget();
                }
            }
        }).start();
    }

    public final void loadFirstPage() {
        // The loading state is set at once, on the calling thread; the onRefreshComplete call for
        // code 3 or 4 later ends it.
        listView.setState(ElasticScrollView.LOADING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommentRequest request = new CommentRequest(getActivity());
                // Asks for page 1 directly and leaves the page field, which starts at 1, as it is.
                CommentResponse response = request.queryComments(MyApplication.getInstance().session.getAccount(), appData.app_id,
                        appData.app_version, 1, pageSize);
                if ("0".equals(response.getStatus())) {
                    try {
                        ArrayList<CommentData> comments = (ArrayList<CommentData>) response.getData();
                        handler.obtainMessage(3, 0, 0, comments).
                                sendToTarget();
                    } catch (Exception e) {
                        Log.e(Constants.TAG, e.getMessage(), e);
                    }
                } else {
                    handler.obtainMessage(4).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * The page is reset before the thread starts, and the worker asks for page 1 itself, as a
     * load-more worker still running may move page on.
     */
    public final void refresh(final boolean showProgressDialog) {
        page = 1;
        // Same request and same message codes as loadFirstPage, so a refreshed first page replaces
        // the whole list through showComments.
        refreshThread = new Thread(new Runnable() {
            @Override
            public void run() {
                CommentRequest request = new CommentRequest(getActivity());
                CommentResponse response = request.queryComments(MyApplication.getInstance().session.getAccount(), appData.app_id,
                        appData.app_version, 1, pageSize);
                if ("0".equals(response.getStatus())) {
                    try {
                        List<CommentData> comments = (List<CommentData>) response.getData();
                        handler.obtainMessage(3, 0, 0, comments).
                                sendToTarget();
                    } catch (Exception e) {
                        Log.e(Constants.TAG, e.getMessage(), e);
                    }
                } else {
                    handler.obtainMessage(4).sendToTarget();
                }
            }
        });
        refreshThread.start();
    }

    public final void loadMore() {
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                CommentRequest request = new CommentRequest(getActivity());
                // ++page moves the shared counter forward before the request is built; with page
                // at 1 this asks for page 2.
                CommentResponse response = request.queryComments(MyApplication.getInstance().session.getAccount(), appData.app_id,
                        appData.app_version, ++page, pageSize);
                if ("0".equals(response.getStatus())) {
                    try {
                        List<CommentData> comments = (List<CommentData>) response.getData();
                        // Code 5 adds these items after the ones already shown, instead of
                        // replacing them.
                        handler.obtainMessage(5, 0, 0, comments).
                                sendToTarget();
                    } catch (Exception e) {
                        Log.e(Constants.TAG, e.getMessage(), e);
                    }
                } else {
                    // The page that failed is asked for again when load more is retried.
                    page--;
                    handler.obtainMessage(4).sendToTarget();
                }
            }
        });
        loadThread.start();
    }

    @Override
    public void onRefresh(View view) {
        // A pull on the scroll view reloads from page 1.
        refresh(false);
    }

    @Override
    public void onLoadMore(View view) {
        // Reaching the end of the scroll view fetches the page after the current one.
        loadMore();
    }

    public final void showSummary(RatingSummary summary) {
        avgGradeView.setText(summary.averageGrade);
        totalGradeView.setText(getString(R.string.rating_times, summary.totalCount));
        fiveStarNumView.setText(getString(R.string.rating_num, summary.fiveStarCount));
        fourStarNumView.setText(getString(R.string.rating_num, summary.fourStarCount));
        threeStarNumView.setText(getString(R.string.rating_num, summary.threeStarCount));
        twoStarNumView.setText(getString(R.string.rating_num, summary.twoStarCount));
        oneStarNumView.setText(getString(R.string.rating_num, summary.oneStarCount));
        // Skipping the bars when there are no ratings avoids a division by zero; in that case the
        // bars keep whatever progress they had.
        if (summary.totalCount > 0) {
            // Integer division truncates each share to a whole percent: 7 five-star ratings out of
            // 9 give 7*100/9 = 77.
            fiveStarBar.setProgress(summary.fiveStarCount * 100 / summary.totalCount);
            fourStarBar.setProgress(summary.fourStarCount * 100 / summary.totalCount);
            threeStarBar.setProgress(summary.threeStarCount * 100 / summary.totalCount);
            twoStarBar.setProgress(summary.twoStarCount * 100 / summary.totalCount);
            oneStarBar.setProgress(summary.oneStarCount * 100 / summary.totalCount);
        }
    }

    /**
     * Replaces the whole list with a first page and judges from its size whether more pages can
     * follow. With pageSize 10, a page of 10 items keeps load-more enabled, while a page of 0 to 9
     * items marks no more data.
     */
    public final void showComments(int totalSize, ArrayList<CommentData> comments) {
        try {
            // Clearing keeps the same list object the adapter reads, so notifyDataSetChanged is
            // enough to redraw it.
            this.comments.clear();
            if (comments != null && comments.size() > 0) {
                this.comments.addAll(comments);
            }
            adapter.notifyDataSetChanged();
            ViewUtil.refresh(listView.contentView);
            if (this.comments.size() == 0) {
                listView.setNoMoreData(true);
            } else if (this.comments.size() == pageSize) {
                listView.setNoMoreData(false);
            } else {
                listView.setNoMoreData(true);
            }
            // Ends the loading state set by loadFirstPage or by the user's pull.
            listView.onRefreshComplete();
        } catch (Exception e) {
            // Exceptions are logged here instead of escaping into the handler's dispatch.
            Log.e(Constants.TAG, e.getMessage(), e);
        }
    }

    /**
     * Judges only the new page's size, not the total: after 20 comments, a page of 5 adds up to 25
     * and marks no more data.
     */
    public final void appendComments(int totalSize, ArrayList<CommentData> comments) {
        try {
            if (comments == null) {
                // A null page stops load-more and leaves the list untouched.
                listView.setNoMoreData(true);
                return;
            }
            this.comments.addAll(comments);
            adapter.notifyDataSetChanged();
            ViewUtil.refresh(listView.contentView);
            if (comments.size() == 0) {
                listView.setNoMoreData(true);
            } else if (comments.size() == pageSize) {
                listView.setNoMoreData(false);
            } else {
                listView.setNoMoreData(true);
            }
        } catch (Exception e) {
            Log.e(Constants.TAG, e.getMessage(), e);
        }
    }

    public final void showCommentDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.CommentDialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because the dialog's content view supplies the container.
        View viewContainer = inflater.inflate(R.layout.comment_pop_layout, null);
        dialog.setContentView(viewContainer);
        final EditText commentContentEt = viewContainer.findViewById(R.id.comment_content_et);
        final RatingBar commentRatingRb = viewContainer.findViewById(R.id.comment_rating_rb);
        Button cancelBtn = viewContainer.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button confirmBtn = viewContainer.findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = commentContentEt.getText().toString();
                // The star rating is truncated to a whole number, so 3.5 stars becomes 3; the text
                // and a zero rating are passed on as they are.
                int grade = (int) commentRatingRb.getRating();
                // Every comment is sent with isAnonymous set to 0.
                submitComment(content, grade, 0);
                // The dialog closes right away; the outcome arrives later as code 6 or code 7.
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Anchors the dialog to the bottom, and the width set below makes it span the full width
        // of the default display.
        window.setGravity(Gravity.BOTTOM);
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        wl.width = d.getWidth();
        window.setAttributes(wl);
        dialog.show();
    }

    /**
     * On success, builds the new CommentData locally from the submitted values rather than from
     * the response data. It stamps it with the device's current time and the bound phone number,
     * then sends it as code 6 so it appears without a reload.
     */
    public final void submitComment(final String content, final int grade, final int isAnonymous) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommentRequest request = new CommentRequest(getActivity());
                CommentResponse response = request.submitComment(MyApplication.getInstance().session.getAccount(), appData.app_id,
                        appData.app_version,
                        content, grade, isAnonymous);
                if ("0".equals(response.getStatus())) {
                    try {
                        CommentData comment = new CommentData();
                        comment.content = content;
                        // Grade and anonymity are stored as strings, matching how the CommentData
                        // fields are typed.
                        comment.grade = String.valueOf(grade);
                        comment.isanonymous = String.valueOf(isAnonymous);
                        comment.mobile = AccountData.getInstance().getBindphonenumber();
                        Date currdate = new Date(System.currentTimeMillis());
                        // This constructor formats in the default locale and the default time
                        // zone.
                        SimpleDateFormat formatter = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss");
                        String datetime = formatter.format(currdate);
                        comment.create_date = datetime;
                        handler.obtainMessage(6, 0, 0,
                                comment).sendToTarget();
                    } catch (Exception e) {
                        Log.e(Constants.TAG, e.getMessage(), e);
                    }
                } else {
                    handler.obtainMessage(7).sendToTarget();
                }
            }
        }).start();
    }


    /**
     * Message codes: 1 summary, 3 first page or refresh, 4 comment load failure, 5 next page, 6
     * submitted comment, 7 comment rejected. For codes 1, 3, 5 and 7, messages that arrive after
     * the fragment is detached are dropped.
     */
    public class CommentHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: // rating summary loaded
                    // Posts that arrive after the fragment has left its activity would reach
                    // getString and the detached views, so they stop here.
                    if (!isAdded()) return;
                    showSummary((RatingSummary) msg.obj);
                    break;
                case 3: // first page or refresh loaded
                    if (!isAdded()) return;
                    showComments(msg.arg1, (ArrayList<CommentData>) msg.obj);
                    break;
                case 4: // loading comments failed
                    try {
                        // Ends any pull or loading state and keeps load-more enabled, so the user
                        // can try again.
                        listView.onRefreshComplete();
                        listView.setNoMoreData(false);
                    } catch (Exception e) {
                        Log.e(Constants.TAG, e.getMessage(), e);
                    }
                    break;
                case 5: // next page loaded
                    if (!isAdded()) return;
                    appendComments(msg.arg1, (ArrayList<CommentData>) msg.obj);
                    break;
                case 6: // comment submitted
                    CommentData comment = (CommentData) msg.obj;
                    // Inserted at index 0 so the newly posted comment shows first, ahead of the
                    // loaded pages.
                    comments.add(0, comment);
                    adapter.notifyDataSetChanged();
                    ViewUtil.refresh(listView.contentView);
                    break;
                case 7: // the server rejected the comment
                    if (!isAdded()) return;
                    Toast.makeText(getActivity(), R.string.comment_submit_fail, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }


}
