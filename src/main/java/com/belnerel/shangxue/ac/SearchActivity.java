/*
 * Runs a keyword search screen. onCreate sets up the input field, result list and adapter, then
 * fetches hot keywords and shows each one as a tappable chip in flow_layout. A search starts from
 * the keyboard's search key or from a chip and sends the field's text to
 * WebApiPublicService.search. The reply rebuilds the adapter in three groups, each with a title
 * row, up to a fixed number of items, and a "more" row when that limit is reached. An adapter
 * observer shows the result list only while it holds items, and blanking the field clears it.
 */
package com.belnerel.shangxue.ac;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.adpater.SearchAdapter;
import com.belnerel.shangxue.http.HttpSubscriber;
import com.belnerel.shangxue.http.RespBase;
import com.belnerel.shangxue.http.webapi.WebApiPublicService;
import com.belnerel.shangxue.vo.SearchVo;
import com.solrirel.flowlayout.tipflow.FlowLayout;
import com.seldetix.xgtools.http.XqHttpUtils;
import com.seldetix.xgtools.tools.RecycleViewDivider;
import com.seldetix.xgtools.tools.ViewTools;
import com.seldetix.xgtools.util.Json;
import com.seldetix.xgtools.util.ToastUtils;
import com.seldetix.xgtools.widgets.XqImageButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.flow_layout)
    FlowLayout flow_layout;

    @BindView(R.id.search_edit_text)
    EditText search_edit_text;

    @BindView(R.id.search_button_clear)
    XqImageButton search_button_clear;

    @BindView(R.id.result_cycleview)
    RecyclerView result_cycleview;
    /**
     * Created near the end of initView; both the text watcher and the observer use it, so it must
     * exist before any text change.
     */
    private SearchAdapter searchAdapter;

    public static void startthis(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_search);

        initView();
        reqeustHotKeyWords();
    }

    private void initView() {
        // Only the keyboard's search action is consumed; returning false for other actions leaves
        // them to the default handling.
        search_edit_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A blank or whitespace-only query shows a toast instead of sending a request.
                    if (StringUtils.isBlank(search_edit_text.getText().toString())) {
                        ToastUtils.show(xqBaseActivity, "请输入搜索关键字");
                    } else {
                        reqeustSearch();
                    }
                    return true;
                }
                return false;
            }
        });

        search_button_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the watcher below, which clears the results.
                search_edit_text.setText("");
            }
        });
        search_edit_text.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable editable) {
                // Only a blank field clears the list; typing new text keeps the old results until
                // the next search.
                if (StringUtils.isBlank(search_edit_text.getText().toString())) {
                    searchAdapter.clearItems();
                    searchAdapter.notifyDataSetChanged();
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.currentActivity);
        result_cycleview.setLayoutManager(layoutManager);
        // The divider's offsets are given in dp and converted to pixels for the screen density.
        RecycleViewDivider itemDecoration = new RecycleViewDivider(this.currentActivity,
                LinearLayoutManager.HORIZONTAL,
                1,
                Color.parseColor("#FFE4E4E4"));
        itemDecoration.setOff(ViewTools.dip2px(currentActivity, 14), 0, ViewTools.dip2px(currentActivity, 1), 0);
        result_cycleview.addItemDecoration(itemDecoration);

        searchAdapter = new SearchAdapter(currentActivity);
        // Registered before the first notifyDataSetChanged, so that call already hides the list
        // when the adapter's items are null or empty.
        searchAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (searchAdapter.getmItems() != null && !searchAdapter.getmItems().isEmpty()) {
                    result_cycleview.setVisibility(View.VISIBLE);
                } else {
                    result_cycleview.setVisibility(View.GONE);
                }
            }
        });
        result_cycleview.setAdapter(searchAdapter);
        // Runs the observer once at start, so the list begins hidden while it is empty.
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * The reply's data is a JSON list of strings, and each string becomes a chip appended to
     * flow_layout. A null or empty list adds nothing, and a failure only shows a toast.
     */
    private void reqeustHotKeyWords() {
        XqHttpUtils.getInterface(WebApiPublicService.class)
                .keyword()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqResult(RespBase respBase) {
                        if (respBase.isSuccess()) {
                            List<String> keywords = Json.str2List(respBase.getData(), String.class);
                            if (keywords != null && !keywords.isEmpty()) {
                                for (final String keyword : keywords) {
                                    TextView textView = new TextView(currentActivity);
                                    textView.setBackgroundResource(R.drawable.selector_search_kerword);
                                    textView.setTextColor(Color.rgb(102, 102, 102));
                                    textView.setPadding(ViewTools.dip2px(currentActivity, 14),
                                            ViewTools.dip2px(currentActivity, 8),
                                            ViewTools.dip2px(currentActivity, 14),
                                            ViewTools.dip2px(currentActivity, 8));
                                    textView.setText(keyword);
                                    // Margins of 10 dp top and bottom and 6 dp left space the
                                    // chips apart as flow_layout wraps them.
                                    ViewGroup.MarginLayoutParams params = flow_layout.generateDefaultLayoutParams();
                                    params.topMargin = ViewTools.dip2px(currentActivity, 10);
                                    params.bottomMargin = ViewTools.dip2px(currentActivity, 10);
                                    params.leftMargin = ViewTools.dip2px(currentActivity, 6);
                                    flow_layout.addView(textView, params);
                                    textView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Tapping a chip fills the field, moves the cursor to
                                            // its end and searches at once, without the blank
                                            // check the keyboard path uses.
                                            search_edit_text.setText(keyword);
                                            search_edit_text.setSelection(keyword.length());
                                            reqeustSearch();
                                        }
                                    });
                                }
                            }
                        } else {
                            ToastUtils.show(currentActivity, respBase.getMsg());
                        }
                    }
                });
    }

    public void reqeustSearch() {
        // Captured before the request, so the adapter gets the keyword that was actually sent even
        // if the field changes while waiting.
        final String keyword = search_edit_text.getText().toString();
        XqHttpUtils.getInterface(WebApiPublicService.class)
                .search(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber(currentActivity) {
                    @Override
                    public void onNetReqResult(RespBase respBase) {
                        if (respBase.isSuccess()) {
                            // Old items are dropped on every successful reply, so an empty result
                            // leaves the list empty and, through the observer, hidden.
                            searchAdapter.clearItems();

                            List<SearchVo> searchVos = Json.str2List(respBase.getData(), SearchVo.class);
                            if (searchVos == null || searchVos.isEmpty()) {
                                ToastUtils.show(currentActivity, "没有检索到相关结果");
                            } else {
                                // Groups are added in a fixed order: flag 2 with at most 3 items,
                                // then flag 4 and flag 8 with at most 5 each. Items with any other
                                // flag are dropped.
                                List<SearchVo> groupedVos = new ArrayList<>(0);
                                groupedVos.addAll(getFlagVos(searchVos, 2, 3));
                                groupedVos.addAll(getFlagVos(searchVos, 4, 5));
                                groupedVos.addAll(getFlagVos(searchVos, 8, 5));
                                searchAdapter.addItems(groupedVos);
                            }
                            // Set in both the empty and non-empty cases; notifyDataSetChanged also
                            // makes the observer update the list's visibility.
                            searchAdapter.setKeyword(keyword);
                            searchAdapter.notifyDataSetChanged();
                        } else {
                            // On failure only a toast shows, and the previous results stay.
                            ToastUtils.show(currentActivity, respBase.getMsg());
                        }
                    }
                });
    }

    /**
     * Scans fromVos in order and keeps the first limit items whose flag matches. Reaching the
     * limit adds a more row, and a non-empty group gets a title row at index 0. Example with flag
     * 2 and limit 3: five matches give title, three items and more (five rows); two matches give
     * title and two items; none gives an empty list.
     */
    private List<SearchVo> getFlagVos(List<SearchVo> fromVos, int flag, int limit) {
        List<SearchVo> toVos = new ArrayList<>(0);
        int vosLength = 0;
        for (SearchVo vo : fromVos) {
            if (vo.getFlag().intValue() == flag) {
                toVos.add(vo);
                vosLength++;
            }
            // The check runs after each item, so the loop stops as soon as limit matches are kept.
            if (vosLength >= limit) {
                break;
            }
        }
        // The more row is added whenever exactly limit items were kept, even if fromVos held no
        // further matches.
        if (toVos.size() >= limit) {
            toVos.add(getMoreVo(flag));
        }

        if (toVos.size() > 0) {
            toVos.add(0, getTitleVo(flag));
        }
        return toVos;
    }

    private SearchVo getTitleVo(int flag) {
        SearchVo tmp_title_vo = new SearchVo();
        // Flag -1 marks a title row, kept apart from the real flags 2, 4 and 8.
        tmp_title_vo.setFlag(-1);
        if (flag == 2) {
            tmp_title_vo.setTitle("课程");
        } else if (flag == 4) {
            tmp_title_vo.setTitle("免费微课");
        } else {
            // Any flag other than 2 or 4, including 8, gets the user heading.
            tmp_title_vo.setTitle("用户");
        }

        return tmp_title_vo;
    }

    private SearchVo getMoreVo(int flag) {
        SearchVo tmp_more_vo = new SearchVo();
        // Flag -2 marks a more row, and moreFlag carries the flag of the group the row follows.
        tmp_more_vo.setFlag(-2);
        tmp_more_vo.setMoreFlag(flag);
        if (flag == 2) {
            tmp_more_vo.setTitle("更多课程");
        } else if (flag == 4) {
            tmp_more_vo.setTitle("更多免费微课");
        } else {
            // Same fallback as getTitleVo: every flag except 2 and 4 gets the more-users title.
            tmp_more_vo.setTitle("更多用户");
        }
        return tmp_more_vo;
    }

    @Override
    protected void afterSetContentView() {
        super.afterSetContentView();
        // The title line is made invisible, so it still keeps its space in the layout.
        title_bottom_line.setVisibility(View.INVISIBLE);
        xqtitle_textview.setText("搜索");
    }

    @Override
    protected boolean enableSwipeBack() {
        // The base result is discarded; swipe-back is always on.
        super.enableSwipeBack();
        return true;
    }
}
