/*
 * Shows schools as rows with a name and an icon. A tap opens a web page for that school inside
 * LoadUrlActivity. There is one row type, and each bind sets the text, loads the image and
 * attaches a listener that captures the school shown in that row.
 */
package com.belnerel.shangxue.adpater;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnerel.shangxue.BaseActivity;
import com.belnerel.shangxue.R;
import com.belnerel.shangxue.ac.LoadUrlActivity;
import com.belnerel.shangxue.vo.SchoolVo;
import com.seldetix.xgtools.adapter.XqBaseRcAdpater;
import com.seldetix.xgtools.adapter.XqRcViewHodler;
import com.seldetix.xgtools.tools.image.ImageDisplay;

public class SchoolAdapter extends XqBaseRcAdpater<SchoolVo> {

    /**
     * Activity used only as the starting point for LoadUrlActivity.
     */
    private BaseActivity baseActivity;

    public SchoolAdapter(BaseActivity baseActivity) {
this.baseActivity=baseActivity;
    }


    @NonNull
    @Override
    public XqRcViewHodler onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View rootView= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rc_item_school,viewGroup,false);
        return new XqRcViewHodler(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull XqRcViewHodler xqRcViewHodler, int i) {
        final SchoolVo item=this.getItem(i);
        TextView schoolName=xqRcViewHodler.get(R.id.school_name);
        ImageView schoolImage=xqRcViewHodler.get(R.id.school_image);

        schoolName.setText(item.getSchoolName());

        // The school icon key is appended to a fixed base address to form the image location.
        ImageDisplay.displayImage("http://oss.app.example/"+item.getSchoolIcon(),schoolImage);

        xqRcViewHodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The school's id is appended to a fixed web route, so each school opens its own
                // page. There is no fast-click check here, so every tap calls startthis.
                LoadUrlActivity.startthis(baseActivity, "https://web.app.example/#/branch/"+item.getId());
            }
        });
    }
}
