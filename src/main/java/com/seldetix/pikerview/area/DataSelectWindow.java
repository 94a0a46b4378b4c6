/*
 * Drives two wheels from a DataBean list. The base window's own wheel lists the first level, and
 * an added wheel is refilled with the chosen entry's children whenever the first wheel settles.
 * shownFirst records which entry the second wheel was last filled for, so onOk can tell whether
 * the two wheels agree. The chosen pair goes to the DataSelectedListener together with the extra
 * data given to show.
 */
package com.seldetix.pikerview.area;

import android.app.Activity;

import com.seldetix.pikerview.BaseSelectWindow;
import com.seldetix.pikerview.PikerView;
import com.seldetix.pikerview.text.TextPakerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 两级选择（省份和城市、行业和职位）：左边一级，右边是所选一级的二级。
 */
public class DataSelectWindow extends BaseSelectWindow {

    private final DataSelectedListener listener;
    private final List<DataBean> datas;
    private final PikerView secondPikerView;
    private String[] firstNames;
    private String[] secondNames = new String[0];
    /** The first-level index the second wheel shows the children of. */
    private int shownFirst;

    public DataSelectWindow(Activity activity, DataSelectedListener listener, List<DataBean> datas) {
        super(activity);
        this.listener = listener;
        // A null list becomes an empty one, so later size checks and get calls need no null tests.
        this.datas = datas == null ? new ArrayList<DataBean>(0) : datas;
        firstNames = names(this.datas);
        number_pikerview.setAdapter(new TextPakerAdapter(firstNames));
        secondPikerView = addPikerView();
        number_pikerview.setOnSelectListener(new PikerView.OnSelectListener() {
            @Override
            public void onSelect(PikerView pikerView, int index) {
                showSecond(index, null);
            }
        });
        // Fills the second wheel once for entry 0, so it is never blank before the first scroll;
        // with no data it gets an empty adapter.
        showSecond(0, null);
    }

    /**
     * Opens with firstName and secondName selected (the first entries when null or not found).
     */
    public void show(Object extraData, String firstName, String secondName) {
        int first = indexOf(firstNames, firstName);
        number_pikerview.setCurrentItem(first);
        showSecond(first, secondName);
        showWindow(extraData);
    }

    private void showSecond(int firstIndex, String secondName) {
        // Recorded before the adapter changes, so onOk compares against the entry whose children
        // are actually shown.
        shownFirst = firstIndex;
        secondNames = firstIndex < datas.size() ? names(children(datas.get(firstIndex))) : new String[0];
        secondPikerView.setAdapter(new TextPakerAdapter(secondNames));
        secondPikerView.setCurrentItem(indexOf(secondNames, secondName));
    }

    /** An entry without children stands as its own second level. */
    private static List<DataBean> children(DataBean bean) {
        if (bean.getChildren() == null || bean.getChildren().isEmpty()) {
            List<DataBean> self = new ArrayList<>(1);
            self.add(bean);
            return self;
        }
        return bean.getChildren();
    }

    private static String[] names(List<DataBean> beans) {
        String[] names = new String[beans.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = beans.get(i).getName();
        }
        return names;
    }

    @Override
    protected void onOk() {
        // Nothing to report without data or a listener; datas.get would otherwise fail on an empty
        // list.
        if (datas.isEmpty() || listener == null) {
            return;
        }
        int firstIndex = number_pikerview.getCurrentItem();
        DataBean first = datas.get(firstIndex);
        // ok pressed while the first wheel still rolls: its second level is not shown yet
        int secondIndex = firstIndex == shownFirst ? secondPikerView.getCurrentItem() : 0;
        // For a childless entry, children returns the entry itself, so first and second are then
        // the same bean.
        DataBean second = children(first).get(secondIndex);
        listener.onAreaSelected(first, second, extraData);
    }
}
