/*
 * Detail screen for one scenic spot received as a serialized ScenicItemModel under "model".
 * Without one, it shows placeholder text and a bundled default image. The back row finishes the
 * activity. The phone row asks for confirmation and then dials the displayed number. The scroll
 * view, the activity's own onTouch and the fling listener only log, and all of them return values
 * that leave normal touch handling in place.
 */
package com.mitano.korea.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.push.util.LogUtil;

import com.mitano.korea.R;
import com.mitano.korea.ui.model.ScenicItemModel;
import com.facebook.drawee.view.SimpleDraweeView;

public class ScenicDetailActivity extends BaseActivity implements View.OnTouchListener {

    private ScenicItemModel scenicItemModel;
    private TextView scenic_detail_name;
    private SimpleDraweeView head_image;
    private TextView scenic_detail_decsription;
    private TextView scenic_detail_address;
    private TextView scenic_detail_tel;
    private TextView scenic_detail_time;
    private TextView scenic_detail_roadLine;
    private RelativeLayout scenic_detail_tel_item;
    private boolean isScroll = true;
    private String imageBaseUrl = "http://wx.portal.example/koreaapp/";
    private ScrollView scroll;
    private RelativeLayout scenic_detail_head_back;
    private int mTouchSlop;
    private float mLastMotionX;
    private float mLastMotionY;
    private boolean isSilding;
    private int mTouchState=TOUCH_STATE_REST;
    private int mLastX = 0;
    private int mLastY = 0;

    /**
     * These touch-state values double as doResult codes for the vertical direction of a fling.
     */
    private static final int TOUCH_STATE_VERTICAL_SCROLLING = -2;
    private static final int TOUCH_STATE_REST = 0;


    private static final int TOUCH_STATE_HORIZONTAL_SCROLLING = 2;
    private static String TAG = "detail";

    @Override
    protected void initData() {
        scenicItemModel = (ScenicItemModel) getIntent().getSerializableExtra("model");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_scenic_detail);
        scroll = (ScrollView) findViewById(R.id.scroll);
        scenic_detail_name = (TextView) findViewById(R.id.scenic_detail_name);
        scenic_detail_decsription = (TextView) findViewById(R.id.scenic_detail_decsription);
        scenic_detail_address = (TextView) findViewById(R.id.scenic_detail_address);
        scenic_detail_tel = (TextView) findViewById(R.id.scenic_detail_tel);
        scenic_detail_time = (TextView) findViewById(R.id.scenic_detail_time);
        scenic_detail_roadLine = (TextView) findViewById(R.id.scenic_detail_roadLine);
        scenic_detail_head_back = (RelativeLayout) findViewById(R.id.scenic_detail_head_back);
        head_image = (SimpleDraweeView) findViewById(R.id.head_image);
        scenic_detail_tel_item = (RelativeLayout) findViewById(R.id.scenic_detail_tel_item);
    }

    @Override
    protected void initWidgetActions() {
        if (scenicItemModel == null) {
            scenic_detail_name.setText("暂无");
            scenic_detail_decsription.setText("暂无");
            scenic_detail_address.setText("暂无");
            scenic_detail_tel.setText("暂无");
            scenic_detail_time.setText("暂无");
            scenic_detail_roadLine.setText("暂无");
            head_image.setImageURI(Uri.parse("res:///" + R.drawable.scenic_default));
        } else {
            scenic_detail_name.setText(scenicItemModel.getName());
            scenic_detail_decsription.setText(scenicItemModel.getIntro());
            scenic_detail_address.setText(scenicItemModel.getSite());
            scenic_detail_tel.setText(scenicItemModel.getTel());
            scenic_detail_time.setText(scenicItemModel.getTime());
            scenic_detail_roadLine.setText(scenicItemModel.getRoadLine());
            // Any ".png" and ".jpg" are removed from the image id and ".png" is then appended to
            // the base URL string resource. For example, "a.jpg" becomes "a" and then "a.png", and
            // "b.png" comes back unchanged as "b.png".
            head_image.setImageURI(Uri.parse(getString(R.string.image_base_url) + scenicItemModel.getImage_id().replace(".png", "").replace(".jpg", "") + ".png"));
        }


        scenic_detail_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        scenic_detail_tel_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty number shows a toast instead of opening the call dialog.
                if (scenic_detail_tel.getText().length() == 0) {
                    Toast.makeText(ScenicDetailActivity.this, "전화가 없다", Toast.LENGTH_SHORT).show();
                } else {
                    // Parentheses are stripped before dialling, so "(02)123-4567" becomes
                    // "02123-4567". The dialog title still shows the text as displayed.
                    final String telephonenumber = scenic_detail_tel.getText().toString().replace("(", "").replace(")", "");
                    new AlertDialog.Builder(ScenicDetailActivity.this).setTitle(scenic_detail_tel.getText().toString())
                            .setPositiveButton("통화", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    Intent intent1 = new Intent();
                                    // ACTION_CALL places the call directly rather than opening the
                                    // dialer, and it needs the CALL_PHONE permission.
                                    intent1.setAction(Intent.ACTION_CALL);
                                    intent1.setData(Uri.parse("tel:" + telephonenumber));
                                    startActivity(intent1);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton("취소", null)
                            .show();
                }
            }
        });

        // Returning false leaves the event unconsumed, so the ScrollView still scrolls normally
        // after logging.
        scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.e("Demo:", "scroll按下");

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.e("Demo:", "scroll弹起");
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    Log.e("Demo:", "scroll滑动");
                }
                return false;
            }
        });

    }

    /**
     * Returning false leaves the touch to the view's normal handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Log.e("Demo:", "点击了父layout");
        return false;
    }


    /**
     * Horizontal movement is checked first and wins. Only when |x| is at most 10 pixels is the
     * vertical movement considered. For example, x = 5 and y = 30 goes to
     * TOUCH_STATE_HORIZONTAL_SCROLLING, while y = -30 goes to TOUCH_STATE_VERTICAL_SCROLLING.
     * Returning true marks the fling as handled.
     */
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            float x = e2.getX() - e1.getX();
            float y = e2.getY() - e1.getY();

            if (x > 10) {
                doResult(RIGHT);
            } else if (x < -10) {
                doResult(LEFT);
            } else if (y > 10) {
                doResult(TOUCH_STATE_HORIZONTAL_SCROLLING);
            } else if (y < -10) {
                doResult(TOUCH_STATE_VERTICAL_SCROLLING);
            }
            return true;
        }
    };
    /**
     * RIGHT is 0 and LEFT is 1, which keeps all four switch cases distinct from the 2 and -2
     * touch-state codes.
     */
    final int RIGHT = 0;
    final int LEFT = 1;

    /**
     * Each direction only prints or logs a message, and an unknown code does nothing.
     */
    public void doResult(int action)
    {
        switch(action)
        {
            case RIGHT:
                System.out.println("go right");
                break;
            case LEFT:
                System.out.println("go left");
                break;
            case TOUCH_STATE_HORIZONTAL_SCROLLING:
                LogUtil.logDebug("-------------upupupupup---------------");
                break;
            case TOUCH_STATE_VERTICAL_SCROLLING:
                LogUtil.logDebug("-------------downdown---------------");
                break;

            default:
                break;
        }
    }
}
