/*
 * Draws scrolling bullet-comment text on a transparent SurfaceView that sits above the other
 * views. Beans added through addDmBean are kept in a copy-on-write list. Once the surface exists,
 * a Runnable keeps re-posting itself on the view's message queue, and each run clears the canvas
 * and calls drawDm. drawDm skips beans whose start time has not come, drops expired ones, gives
 * each new bean a row in rotation, and slides it from the right edge until it is fully off the
 * left edge over its alive time. surfaceChanged supplies the holder and size that drawing uses,
 * and surfaceDestroyed stops the re-posting.
 */
package com.tencent.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.seldetix.xgtools.tools.ViewTools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 类描述：弹幕控件
 *
 */

public class LiveDmView extends SurfaceView implements SurfaceHolder.Callback {

    private ContrlInterface contrlInterface;
    private SurfaceHolder holder;
    private Paint clearPaint;
    private Paint textPaint;
    /**
     * 界面上是否允许弹幕重叠
     */
    private boolean allowOverride = true;

    /**
     * 顶部独占行数
     */
    private int topLine = 1;
    /**
     * 底部独占行数
     */
    private int bottomLine = 1;
    /**
     * 最近一次分配给弹幕的行号
     */
    private int rowIndex = topLine;
    private float viewWith = 0;
    private float viewHeight = 0;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; the draw task reads it after each
     * frame to decide whether to queue itself again.
     */
    private boolean running = false;
    /**
     * Copy-on-write, so addDmBean can add while drawDm iterates; the loop sees a snapshot, and a
     * new bean is drawn from the next frame on.
     */
    private List<DmBean> allDmbeans = new CopyOnWriteArrayList<>();
    private int textSize = 50;
    private int margin = 25; //上下间隔
    /**
     * Maps a row's bottom y to the right edge of the last bean drawn in that row during the
     * current frame; it is cleared after every frame.
     */
    private SparseIntArray currentPoinstionRecord;//当前屏幕记录的弹幕

    public LiveDmView(Context context) {
        this(context,null,-1);
    }

    public LiveDmView(Context context, AttributeSet attrs) {
        this(context,attrs,-1);
    }

    public LiveDmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        getHolder().addCallback(this);
        // 将SurfaceView设置到顶端，使其能够覆盖在整个Layout的上层
        setZOrderOnTop(true);
        /**
         * 设置背景透明
         */
        getHolder().setFormat(PixelFormat.TRANSPARENT);

        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        // 使画笔在绘制图形时完全透明
        clearPaint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.CLEAR));
        // The pixel defaults above are replaced by 16dp and 5dp before textPaint takes its size,
        // so a row is always textSize+margin pixels tall.
        textSize = ViewTools.dip2px(context, 16);//设置弹幕文字大小
        margin = ViewTools.dip2px(context, 5);//设置弹幕上下间隔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        textPaint.setTextSize(textSize);

        currentPoinstionRecord = new SparseIntArray();
    }


    /**
     * Each pass locks the canvas, wipes it with the CLEAR paint so the last frame's text
     * disappears and the content below shows through, draws, posts, then queues itself again while
     * running; a null canvas skips only that frame.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {// 不为空才进行绘制
                // 通过设置Filter进行抗锯齿处理，以及画笔的相关设置
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                // 画背景
                canvas.drawPaint(clearPaint);

                drawDm(canvas);
                // 刷新图像
                holder.unlockCanvasAndPost(canvas);
            }
            if (running) {
                post(this);
            }
        }
    };

    private void drawDm(Canvas canvas) {
        long currentTime=System.currentTimeMillis();
        if(allDmbeans == null|| allDmbeans.isEmpty()){
            return;
        }

        List<DmBean> deleteDmBeans = new ArrayList<>(0);
        /**
         * maxRow为滚动区域所能显示的最大行数
         */
        int maxRow=(int)(viewHeight/(textSize+margin))-topLine-bottomLine;
        for (DmBean dm: allDmbeans){
            if(dm.getStartTime()>currentTime){//还没开始
                continue;
            }

            if((currentTime-dm.getStartTime())>dm.getAliveTime()){//已经显示完毕
                deleteDmBeans.add(dm);
                continue;
            }

            String dmText=dm.getText();
            /**
             * 设置文字颜色
             */
            textPaint.setColor(strConvertoColor(dm.getTextColor()));
            float textWidth= textPaint.measureText(dmText);//文字宽度
            float totalScrollWidth=viewWith+textWidth;//滚动总长度 = 界面宽度 + 文字宽度
            // x runs from viewWith down to -textWidth over aliveTime. Example: width 1000, text
            // 200, aliveTime 10000 ms and 5000 ms elapsed give 5000*0.12 = 600, so x = 400.
            float moveLength = (currentTime-dm.getStartTime())* (totalScrollWidth/dm.getAliveTime());
            int x=(int)(viewWith-moveLength); //滚动x坐标

            // A row is picked only on a bean's first draw and then kept. rowIndex is incremented
            // before it is stored, so with topLine 1 the first bean gets row 2. The wrap test runs
            // after storing, so the bean that pushes rowIndex past maxRow keeps that row and the
            // next one restarts at topLine+1.
            if(dm.getRowIndex()==null){
                rowIndex++;
                dm.setRowIndex(rowIndex);
                if(rowIndex > maxRow){
                    rowIndex=topLine;
                }
            }

            int y=(textSize+margin)*dm.getRowIndex();
            if(allowOverride){
                drawTextToCanvas(dm,canvas,dmText,x,y,(int)textWidth);
            }else {
                // Beans are checked in list order, so a bean already drawn in the row this frame
                // wins; a bean that would overlap is removed from the list, not just hidden.
                if(checkOverride(x,y,(int)textWidth,textSize)){
                    drawTextToCanvas(dm,canvas,dmText,x,y,(int)textWidth);
                }else {//会发生重叠，就先不显示
                    deleteDmBeans.add(dm);
                }
            }

        }
        allDmbeans.removeAll(deleteDmBeans);
        currentPoinstionRecord.clear();
    }

    /**
     * 判断是否发生重叠
     * @param x 文字的x坐标
     * @param y 文字的y坐标
     * @param textWidth 文字宽度
     * @param textHeight 文字高度
     * @return 不重叠时返回true
     */
    private boolean checkOverride(int x, int y, int textWidth, int textHeight) {
        Integer recordTailPoint= currentPoinstionRecord.get(y,Integer.MIN_VALUE);//判断当前行是否已经存在弹幕了
        if(recordTailPoint == Integer.MIN_VALUE) { //不存在
            currentPoinstionRecord.append(y,x+textWidth);
            return true;
        }
        // Example: with a previous tail at 500, a bean at x 480 is rejected; at x 520 it is
        // accepted and the tail becomes 520 plus its width.
        if(x<=recordTailPoint){//发生重叠
            return false;
        }else {
            currentPoinstionRecord.put(y,x+textWidth);
            return true;
        }
    }

    private void drawTextToCanvas(DmBean dm, Canvas canvas, String text, int x, int y, int textWidth) {
        // The stored rect spans the whole row box even when the text itself is not drawn.
        dm.setRectvalue(x,y-(textSize+margin),x+textWidth,y);
        if(contrlInterface!=null && contrlInterface.isFullScreen() && contrlInterface.isDmOn()){//小屏模式一律不显示弹幕
            canvas.drawText(text,x,y-margin/2,textPaint);
        }

        // The highlight is drawn outside the full-screen check and reuses textPaint; drawDm sets
        // the next bean's colour before measuring it.
        if(dm.getZan()!=0){
            textPaint.setColor(Color.argb(80,200,20,120));
            canvas.drawRect(dm.getCurrentRect(),textPaint);
        }
    }

    public void setContrlInterface(ContrlInterface contrlInterface) {
        this.contrlInterface = contrlInterface;
    }

    /**
     *把"AARRGGBB"或"RRGGBB"转换成 color
     */
    private int strConvertoColor(String sColor) {
        // Channels default to 255, so on a parse failure the channels read before it keep their
        // values and the rest stay 255. Any length other than 6 is read as AARRGGBB, e.g.
        // "80FF0000" gives alpha 128, red 255, green 0, blue 0.
        int a =255,r=255,g=255,b=255;
        try {
            //样式为"RRGGBB"
            if (sColor.length() == 6) {
                r = Integer.valueOf(sColor.substring(0, 2), 16);
                g =Integer.valueOf(sColor.substring(2, 4), 16);
                b = Integer.valueOf(sColor.substring(4, 6), 16);
            }
            //样式为"AARRGGBB"
            else {
                a = Integer.valueOf(sColor.substring(0, 2), 16);
                r = Integer.valueOf(sColor.substring(2, 4), 16);
                g = Integer.valueOf(sColor.substring(4, 6), 16);
                b = Integer.valueOf(sColor.substring(6, 8), 16);
            }
            return Color.argb(a, r, g, b);
        }catch (Exception e){
            return Color.argb(a, r, g, b);
        }
    }

    /**
     * 添加弹幕消息
     */
    public synchronized void addDmBean(DmBean dm) {
        allDmbeans.add(dm);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        running = true;
        post(task);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The holder that the draw task locks is only set here, which works because this callback
        // follows surfaceCreated.
        this.holder = holder;
        viewWith=width;
        viewHeight=height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The current pass finishes and then the task stops queuing itself; beans stay in the
        // list.
        running = false;
    }
}
