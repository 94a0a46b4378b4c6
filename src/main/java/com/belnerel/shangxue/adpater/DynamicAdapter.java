/*
 * Feeds a RecyclerView with a mixed list of DynamicBean rows, where each bean's own view type
 * picks the layout: a login prompt, empty-state text, a "no more data" footer, a horizontal strip
 * of suggested users, or a full post card. A post card binds author details, collapsible text, a
 * nine-box image grid, an optional type link, share and like controls, a capped liker summary and
 * a nested ListView of up to five comments plus a "more" row. At construction the adapter
 * subscribes to RxDynamicChange events on the RxBus and removes or patches the matching post in
 * place. It unsubscribes when the hosting activity reports ONDESTROY.
 */
package com.belnerel.shangxue.adpater;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.LoadUrlActivity;
import com.belnerel.shangxue.ac.UserLoginActivity;
import com.belnerel.shangxue.ac.dynamic.DynamicDetailActivity;
import com.belnerel.shangxue.ac.dynamic.SendDynamicActivity;
import com.belnerel.shangxue.ac.mine.InterstingUserListActivity;
import com.belnerel.shangxue.ac.mine.UserInfoActivity;
import com.belnerel.shangxue.rxvo.RxDynamicChange;
import com.belnerel.shangxue.share.ShareType;
import com.belnerel.shangxue.share.ShareUtils;
import com.belnerel.shangxue.utils.DynamicLinkMovementMethod;
import com.belnerel.shangxue.utils.DynamicOpUtils;
import com.belnerel.shangxue.utils.JiaobiaoUtils;
import com.belnerel.shangxue.utils.SpannableStringUtils;
import com.belnerel.shangxue.vo.CommentVo;
import com.belnerel.shangxue.vo.DynamicBean;
import com.belnerel.shangxue.vo.UserInfoVo;
import com.seldetix.nineboximage.NineBoxImageView;
import com.seldetix.xgtools.XqBaseActivity;
import com.seldetix.xgtools.adapter.XqBaseAdapter;
import com.seldetix.xgtools.adapter.XqBaseRcAdpater;
import com.seldetix.xgtools.adapter.XqRcViewHodler;
import com.seldetix.xgtools.adapter.XqViewHodler;
import com.seldetix.xgtools.tools.DateUtils;
import com.seldetix.xgtools.tools.image.ImageDisplay;
import com.seldetix.xgtools.util.FastClickUtils;
import com.seldetix.xgtools.util.RxBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Rows live in the base class list (getItem, getmItems), and the bus consumer below edits that
 * same list, so edits and binding must both happen on the main thread.
 */
public class DynamicAdapter extends XqBaseRcAdpater<DynamicBean> {
    /**
     * The activity launches every screen opened from a row, is passed to the helper utilities, and
     * supplies the lifecycle callback used for unsubscribing.
     */
    public BaseActivity baseActivity;
    /**
     * When false, the post-type link row is hidden for every post, whatever its type.
     */
    private boolean showTypeLayout = false;

    public DynamicAdapter(BaseActivity context, boolean showTypeLayout) {
        this.baseActivity = context;
        this.showTypeLayout = showTypeLayout;
        // The Observable returned here is kept in a field so that unregister receives the same
        // instance.
        dynamicChangeRegister = RxBus.get().register(RxDynamicChange.class);

        // The field initializer for dyamicChangeConsumer runs before this constructor body, so it
        // is already set here. observeOn moves delivery to the main thread because the consumer
        // changes the list and calls notifyDataSetChanged.
        dynamicChangeRegister.observeOn(AndroidSchedulers.mainThread()).subscribe(dyamicChangeConsumer);
        // Without this hook the bus would keep the subscription, and with it this adapter and the
        // activity, after the activity is destroyed.
        context.addActivityLifeCicleChangeListner(new XqBaseActivity.ActivityLifeCicleChangeListner() {
            @Override
            public void onChange(XqBaseActivity.LifeCircleType type) {
                if (XqBaseActivity.LifeCircleType.ONDESTROY == type) {
                    RxBus.get().unregister(RxDynamicChange.class, dynamicChangeRegister);
                }
            }
        });
    }

    @NonNull
    @Override
    public XqRcViewHodler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = null;
        if (viewType == DynamicBean.view_type_user_no_login) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_circle_user_no_login, parent, false);
        } else if (viewType == DynamicBean.view_type_atton_user_nodyamic || viewType == DynamicBean.view_type_datamic_nodata) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_no_data, parent, false);
        } else if (viewType == DynamicBean.view_type_intersting_user) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_circle_intresting_user, parent, false);
        } else if (viewType == DynamicBean.view_type_datamic_no_more_data) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_no_more_data, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_item_dynamic, parent, false);
        }
        return new XqRcViewHodler(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final XqRcViewHodler holder, int position) {
        // Holders are recycled across rows, and only post rows set a row click listener again, so
        // clearing it first stops a recycled empty-state row from opening a detail screen.
        holder.itemView.setOnClickListener(null);
        int type = getItemViewType(position);
        if (type == DynamicBean.view_type_user_no_login) {
            holder.get(R.id.login_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserLoginActivity.startthis(baseActivity);
                }
            });
        } else if (type == DynamicBean.view_type_atton_user_nodyamic) {
            ((TextView) holder.get(R.id.text_view)).setText("暂无关注的人的动态");
        } else if (type == DynamicBean.view_type_datamic_nodata) {
            ((TextView) holder.get(R.id.text_view)).setText("暂时还没有动态哦");
        } else if (type == DynamicBean.view_type_intersting_user) {
            onBindIntrstingUserList(holder, position);
        } else if (type == DynamicBean.view_type_datamic_no_more_data) {
            // "no more data" footer has nothing to bind
        } else {
            // itemData is final so the click listeners capture this bean; the expand toggle writes
            // its state back into it.
            final DynamicBean itemData = getItem(position);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicDetailActivity.startthis(baseActivity, itemData.getId());
                }
            });

            ImageView user_head_image = holder.get(R.id.user_head_image);
            ImageView user_type_image = holder.get(R.id.type_image);
            TextView userNameText = holder.get(R.id.user_name);
            ImageView imageView = holder.get(R.id.guang_fang_image);
            // The marker shows only when the user type equals 196. INVISIBLE rather than GONE
            // keeps the header layout the same for all posts.
            if (Long.valueOf(196).equals(itemData.getUserType())) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
            TextView userCompanyTitleText = holder.get(R.id.user_commpany_title);
            TextView dynamicTimeText = holder.get(R.id.dynamic_time);

            ImageDisplay.displayImage("http://oss.learnapp.example/" + itemData.getUserAvatar(), user_head_image);
            JiaobiaoUtils.setVipTag(baseActivity,user_type_image, itemData.getUserType());
            userNameText.setText(itemData.getUserName());
            userCompanyTitleText.setText(itemData.getUserCompany() + " " + itemData.getUserTitle());
            dynamicTimeText.setText(DateUtils.getTimestampString(itemData.getDynamicCreateTime()));
            // Avatar tap opens the user profile when the post has no school id; otherwise it opens
            // a web page built from the school id.
            user_head_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemData.getSchoolId() == null) {
                        UserInfoActivity.startthis(baseActivity, itemData.getUserId());
                    } else {
                        LoadUrlActivity.startthis(baseActivity, "https://school.learnapp.example/#/branch/" + itemData.getSchoolId());
                    }
                }
            });


            final TextView dynamic_content = holder.get(R.id.dynamic_content);
            final TextView expand_text_button = holder.get(R.id.expand_text_button);
            dynamic_content.setText(itemData.getDynamicContent());
            // The bean's conentMaxLine holds the expanded state for each post, so the state
            // survives recycling. 4 means collapsed and the label offers to show all; any other
            // value means expanded and the label offers to collapse.
            dynamic_content.setMaxLines(itemData.getConentMaxLine());
            expand_text_button.setText(itemData.getConentMaxLine() == 4 ? "查看全部" : "收起");
            // The line count is only known after layout, so the check is posted to run afterwards;
            // the button appears only when getLineCount reports more than four lines.
            dynamic_content.post(new Runnable() {
                @Override
                public void run() {
                    if (dynamic_content.getLineCount() > 4) {
                        expand_text_button.setVisibility(View.VISIBLE);
                    } else {
                        expand_text_button.setVisibility(View.GONE);
                    }
                }
            });
            expand_text_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle reads the view's current max lines and updates both the view and
                    // the bean, so a later rebind shows the same state. notifyDataSetChanged then
                    // rebinds every row so heights are measured again.
                    if (dynamic_content.getMaxLines() == 4) {
                        itemData.setConentMaxLine(Integer.MAX_VALUE);
                        dynamic_content.setMaxLines(Integer.MAX_VALUE);

                        expand_text_button.setText("收起");
                    } else {
                        dynamic_content.setMaxLines(4);

                        itemData.setConentMaxLine(4);
                        expand_text_button.setText("查看全部");
                    }
                    notifyDataSetChanged();
                }
            });

            NineBoxImageView danmic_image_list = holder.get(R.id.nine_box_image);
            // A null or empty image list hides the grid completely.
            if (itemData.getDynamicImageUris() == null || itemData.getDynamicImageUris().isEmpty()) {
                danmic_image_list.setVisibility(View.GONE);
            } else {
                danmic_image_list.setVisibility(View.VISIBLE);
                // Each stored path gets the image host prefixed; for example, two paths become two
                // full URLs passed to the grid in the same order.
                List<String> imgUris = new ArrayList<>(0);
                for (String uri : itemData.getDynamicImageUris()) {
                    imgUris.add("http://oss.learnapp.example/" + uri);
                }
                danmic_image_list.addImage(imgUris);
            }
            View dynamic_type_layout = holder.get(R.id.dynamic_type_layout);
            if (showTypeLayout) {
                // Only school and micro-class video posts show the link row. FastClickUtils drops
                // repeated taps before linkTypeCLick runs.
                if (SendDynamicActivity.TYPE_SCH == itemData.getDynamicType() || SendDynamicActivity.TYPE_MIC_CLASS_VIDEO == itemData.getDynamicType()) {
                    dynamic_type_layout.setVisibility(View.VISIBLE);
                    TextView text_dynamic_course_name = holder.get(R.id.text_dynamic_course_name);
                    text_dynamic_course_name.setText(itemData.getDynamicTypeName());

                    dynamic_type_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (FastClickUtils.preventFastClick()) {
                                DynamicOpUtils.linkTypeCLick(baseActivity, itemData);
                            }
                        }
                    });
                } else {
                    dynamic_type_layout.setVisibility(View.INVISIBLE);
                }
            } else {
                dynamic_type_layout.setVisibility(View.INVISIBLE);
            }

            ImageButton action_share_button = holder.get(R.id.share_button);

            action_share_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareUtils.startShare(baseActivity, ShareType.DYNAMIC, itemData.getId(), itemData);

                }
            });

            ImageButton like_button = holder.get(R.id.like_button);
            TextView like_number = holder.get(R.id.like_number);
            View like_user_layout = holder.get(R.id.like_user_layout);
            TextView like_user_name = holder.get(R.id.like_user_name);

            // Concatenating with "" makes the count a String; passing an int to setText would be
            // taken as a resource id.
            like_number.setText("" + itemData.getDynamicLikeCount());
            if (itemData.getLikeStatus() == 1) {
                like_button.setImageResource(R.mipmap.icon_like_no);
                like_number.setTextColor(Color.parseColor("#999999"));
            } else {
                like_button.setImageResource(R.mipmap.icon_like_yes);
                like_number.setTextColor(Color.parseColor("#cca873"));
            }

            like_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicOpUtils.dynamicLike(baseActivity, itemData.getId());
                }
            });

            // Builds the liker summary from at most the first three names, joined by full-width
            // commas, each a clickable span. If the list holds more than three likers, a suffix
            // with the total like count is added; for example, 5 likers with a count of 12 show
            // three names and then 12. getLikes() must not be null here.
            if (itemData.getLikes().size() > 0) {
                like_user_layout.setVisibility(View.VISIBLE);
                SpannableStringBuilder tempStrBuilder = new SpannableStringBuilder();
                int nosLen = 3;
                for (int i = 0; i < itemData.getLikes().size(); i++) {
                    if (i == nosLen) {
                        break;
                    }
                    if (i != 0) {
                        tempStrBuilder.append("，");
                    }
                    tempStrBuilder.append(SpannableStringUtils.getUserNameStr(baseActivity,
                            itemData.getLikes().get(i).getName(), itemData.getLikes().get(i).getId()));
                }
                if (itemData.getLikes().size() > nosLen) {
                    tempStrBuilder.append("等" + itemData.getDynamicLikeCount() + "个同学");
                }
                // The movement method is what lets the name spans receive taps.
                like_user_name.setMovementMethod(new DynamicLinkMovementMethod());
                like_user_name.setText(tempStrBuilder);
            } else {
                like_user_layout.setVisibility(View.VISIBLE);
                like_user_name.setText("亲，还没有人点赞哦");
            }
            TextView comment_number = holder.get(R.id.comment_number);
            final ListView comment_list_view = holder.get(R.id.comment_list_view);
            CommentAdpater adpater = null;
            // The nested ListView keeps its CommentAdpater when the holder is recycled. An adapter
            // is created only the first time, and its items are cleared and refilled on every bind
            // so the previous post's comments do not remain.
            if (comment_list_view.getAdapter() == null) {
                adpater = new CommentAdpater(baseActivity);
                comment_list_view.setAdapter(adpater);
            } else {
                adpater = (CommentAdpater) comment_list_view.getAdapter();
            }

            comment_number.setText("" + itemData.getDynamicReplyCount());
            // Visibility follows the reply count, not the size of the comments list.
            if (itemData.getDynamicReplyCount() > 0) {
                comment_list_view.setVisibility(View.VISIBLE);
            } else {
                comment_list_view.setVisibility(View.GONE);
            }
            adpater.getItems().clear();
            // More than five comments shows the first five plus a synthetic CommentVo flagged as
            // the more button; for example, 8 comments become 6 rows. getComments() must not be
            // null here.
            if (itemData.getComments().size() > 5) {
                adpater.getItems().addAll(itemData.getComments().subList(0, 5));
                CommentVo voMore = new CommentVo();
                voMore.setMoreButton(true);
                adpater.getItems().add(voMore);
            } else {
                adpater.getItems().addAll(itemData.getComments());
            }
            adpater.notifyDataSetChanged();
            // Any comment row, including the "more" row, opens the post detail.
            comment_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DynamicDetailActivity.startthis(baseActivity, itemData.getId());
                }
            });
            holder.get(R.id.comment_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DynamicDetailActivity.startthis(baseActivity, itemData.getId());
                }
            });
            // Asks for a new layout after the adapter change so the nested list is measured again
            // for its new row count.
            comment_list_view.requestLayout();
            View comment_like_split_line = holder.get(R.id.comment_like_split_line);
            if (itemData.getDynamicReplyCount() > 0) {
                comment_like_split_line.setVisibility(View.VISIBLE);
            } else {
                comment_like_split_line.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Creates a new horizontal layout manager and adapter on every bind, so a recycled row shows
     * only this item's suggested users.
     */
    private void onBindIntrstingUserList(XqRcViewHodler holder, int position) {
        List<UserInfoVo> voList = getItem(position).getUserInfoVos();
        RecyclerView mabye_intrsting_user_list = holder.get(R.id.mabye_intrsting_user_list);
        holder.get(R.id.more_intr_user_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstingUserListActivity.startthis(baseActivity);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mabye_intrsting_user_list.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mabye_intrsting_user_list.setLayoutManager(linearLayoutManager);
        CicleIntrstingUserAdpater adpater = new CicleIntrstingUserAdpater(baseActivity);
        adpater.addItems(voList);
        mabye_intrsting_user_list.setAdapter(adpater);

    }

    @Override
    public int getItemViewType(int position) {
        // The view type is stored on each bean; the same DynamicBean constants drive
        // onCreateViewHolder and onBindViewHolder, so they must stay distinct.
        return getItem(position).getViewType();
    }

    /**
     * ListView adapter for the comment preview inside a post card; it renders either a comment
     * line or the "more" row flagged on the CommentVo.
     */
    private class CommentAdpater extends XqBaseAdapter<CommentVo> {
        public CommentAdpater(BaseActivity context) {
            super(context);
        }

        @Override
        public View getConvertView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (convertView == null) {
                // Inflates a row only when the ListView has no recycled view to offer; otherwise
                // the recycled view is reused as is.
                view = inflater.inflate(R.layout.list_item_dynamic_adpter_comment, parent, false);
            } else {
                view = convertView;
            }
            return view;
        }

        @Override
        public void bindData(int posiont, View convertView, final CommentVo itemData) {
            TextView user_name = XqViewHodler.get(convertView, R.id.user_name);
            TextView comment_text = XqViewHodler.get(convertView, R.id.comment_text);
            TextView more_comment_text = XqViewHodler.get(convertView, R.id.more_comment_text);
            View comment_layout = XqViewHodler.get(convertView, R.id.comment_layout);
            // The synthetic "more" row hides the comment layout and shows only the more text.
            if (itemData.isMoreButton()) {
                comment_layout.setVisibility(View.GONE);
                more_comment_text.setVisibility(View.VISIBLE);
            } else {
                comment_layout.setVisibility(View.VISIBLE);
                more_comment_text.setVisibility(View.GONE);

                // A plain comment shows the author followed by a full-width colon.
                user_name.setText(itemData.getUserName() + "：");
                user_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserInfoActivity.startthis(activity, itemData.getUserId());
                    }
                });
                // With no reply target id or a blank target name, only the content is shown.
                // Otherwise the author name ends in a space, and the text reads as a reply: the
                // reply word, a clickable span with the target name and colon, then the content.
                if (itemData.getToUserId() == null || StringUtils.isBlank(itemData.getToUserName())) {
                    comment_text.setText(itemData.getContent());
                } else {
                    user_name.setText(itemData.getUserName() + " ");

                    SpannableStringBuilder tempStr = new SpannableStringBuilder();
                    tempStr.append("回复 ");
                    tempStr.append(SpannableStringUtils.getUserNameStr(activity, itemData.getToUserName() + "：", itemData.getToUserId()));
                    tempStr.append(itemData.getContent());

                    comment_text.setMovementMethod(new DynamicLinkMovementMethod());
                    comment_text.setText(tempStr);
                }
            }

        }
    }

    /**
     * Kept so that unregister in the ONDESTROY callback passes the same Observable that register
     * returned.
     */
    private Observable<RxDynamicChange> dynamicChangeRegister;
    private Consumer<RxDynamicChange> dyamicChangeConsumer = new Consumer<RxDynamicChange>() {
        @Override
        public void accept(RxDynamicChange rxDynamicChange) throws Exception {
            // A null event is ignored.
            if (rxDynamicChange == null) {
                return;
            }
            // Delete events find the post by getDelId and remove it; positions are not tracked, so
            // the whole list is refreshed. If nothing matches, nothing changes.
            if(rxDynamicChange.isDelete()) {
                DynamicBean dynamicBean = getFromAdpater(rxDynamicChange.getDelId());
                if(dynamicBean != null) {
                    getmItems().remove(dynamicBean);
                    notifyDataSetChanged();
                }
            } else {
                // Update events copy only the like count, reply count, like status, likes and
                // comments onto the existing bean; every other field stays as it was. An event
                // whose post is not in the list is ignored.
                if (rxDynamicChange.getDynamicBean() != null) {
                    DynamicBean dynamicChange = rxDynamicChange.getDynamicBean();
                    DynamicBean dynamicBean = getFromAdpater(dynamicChange.getId());
                    if (dynamicBean != null) {
                        dynamicBean.setDynamicLikeCount(dynamicChange.getDynamicLikeCount());
                        dynamicBean.setDynamicReplyCount(dynamicChange.getDynamicReplyCount());
                        dynamicBean.setLikeStatus(dynamicChange.getLikeStatus());
                        dynamicBean.setLikes(dynamicChange.getLikes());
                        dynamicBean.setComments(dynamicChange.getComments());
                        notifyDataSetChanged();
                    }
                }
            }
        }

        // Searches the adapter items in order and returns the first post whose id equals the given
        // one, or null. Non-post rows are skipped before getId is called.
        private DynamicBean getFromAdpater(Long dynamicChangeId) {
            for (DynamicBean dynamicBean : getmItems()) {
                // only real dynamic items (view type -1) carry an id
                if (dynamicBean.getViewType() != DynamicBean.view_type_dynamic) {
                    continue;
                }
                if (dynamicBean.getId().equals(dynamicChangeId)) {
                    return dynamicBean;
                }
            }
            return null;
        }
    };
}
