/*
 * Hosts two tabs, subway and attractions, that swap fragments inside R.id.container. The id of the
 * tapped tab, turned into a string, serves both as the fragment tag and as the key passed to
 * chageUi, which restyles the two tab labels, and to changeTabs, which shows the matching
 * fragment. The first switch replaces the container's content with a new fragment; later switches
 * hide the current fragment and either show the one already registered under the tag or add a new
 * one, so tabs are reused once added. currentFragment and currentTag track the visible tab, and on
 * KitKat and later the status and navigation bars are tinted with the title colour.
 */
package com.mitano.korea.ui;

import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitano.korea.R;
import com.mitano.korea.ui.fragment.BaseFragment;
import com.mitano.korea.ui.fragment.ScenicAreaFragment;
import com.mitano.korea.ui.fragment.SubwayMapFragment;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class SubwayActivity extends BaseActivity {
    private TextView subway;
    private TextView attractions;
    RelativeLayout headView;
    //当前的fragement
    private BaseFragment currentFragment;
    //当前的tag
    private String currentTag;
    private String currentFragmentTag = "";
    private String oldTag;
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_subway);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintColor(getResources().getColor(R.color.title_bg));
        }

        subway = (TextView) findViewById(R.id.subway);
        attractions = (TextView) findViewById(R.id.attractions);
        headView = (RelativeLayout) findViewById(R.id.headView);
    }

    @Override
    protected void initWidgetActions() {
        attractions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                chageUi(v.getId()+"");
                changeTabs(v.getId()+"");
            }
        });

        subway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chageUi(v.getId()+"");
                changeTabs(v.getId()+"");
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Selects the subway tab on start; currentFragment is still null here, so changeTabs takes
        // the replace path.
        chageUi(R.id.subway+"");
        changeTabs(R.id.subway+"");
    }
    /**
     * Does nothing when the tag is already the visible tab, or when it matches neither tab id,
     * because no fragment gets built in that case.
     */
    public void changeTabs(String tag) {

        oldTag=tag;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // currentTag is assigned together with currentFragment every time, so whenever
        // currentFragment is non-null this equals call has a non-null receiver.
        if(currentFragment!=null&&!currentTag.equals(tag)){
            Log.e("tag","currentTag=tag");
            BaseFragment subViewFragment = null;
            // A fragment added earlier under this tag is hidden and shown rather than rebuilt, so
            // the same instance comes back.
            if (fm.findFragmentByTag(tag) != null){
                BaseFragment tempFg = (BaseFragment) fm.findFragmentByTag(tag);
                ft
                        .hide(currentFragment)
                        .show(tempFg)
                        .commitAllowingStateLoss();

                currentTag=tag;
                currentFragment = tempFg;
            }else{
                // Tags are compared with the ids turned into text; if R.id.subway were 2131230900,
                // the tag would be "2131230900".
                if(tag.equals(R.id.subway+"")){

                    subViewFragment = new SubwayMapFragment();

                }else if(tag.equals(R.id.attractions+"")){
                    subViewFragment = new ScenicAreaFragment();
                }
                // A tag that matches neither tab leaves subViewFragment null, so nothing is
                // committed and the tracking fields keep their old values.
                if(subViewFragment!=null){
                    ft
                            .hide(currentFragment)
                            .add(R.id.container,subViewFragment, tag)
                            .commitAllowingStateLoss();
                    currentTag=tag;
                    currentFragment=subViewFragment;
                }
            }
        }else if (currentFragment==null ){
            Log.e("tag","currentTag!=tag");
            // currentTag is still null on the first call, so this test passes then.
            if(currentTag==null||!currentTag.equals(tag)){
                BaseFragment subViewFragment = null;
                if(tag.equals(R.id.subway+"")){

                    subViewFragment = new SubwayMapFragment();
                }else if(tag.equals(R.id.attractions+"")){
                    subViewFragment = new ScenicAreaFragment();
                }

                if(subViewFragment!=null){

                    ft
                            .replace(R.id.container, subViewFragment,tag);
                    ft.commit();
                    currentTag=tag;
                    currentFragment=subViewFragment;
                }
            }
        }
    }
    /**
     * Only the two tab ids are handled: the selected tab gets the subway_text colour and its "_f"
     * background, and the other gets white text and a plain background.
     */
    private void chageUi(String tag){

        if(tag.equals(R.id.subway+"")){

                subway.setTextColor(getResources().getColor(R.color.subway_text));
                attractions.setTextColor(getResources().getColor(R.color.white));
                subway.setBackgroundResource(R.drawable.subway_page_shift_left_f);
                attractions.setBackgroundResource(R.drawable.subway_page_shift__lef);

        }else if(tag .equals(R.id.attractions+"")){

            subway.setTextColor(getResources().getColor(R.color.white));
            attractions.setTextColor(getResources().getColor(R.color.subway_text));
            subway.setBackgroundResource(R.drawable.subway_page_shift_right);
            attractions.setBackgroundResource(R.drawable.subway_page_shift_right_f);
        }
    }
}
