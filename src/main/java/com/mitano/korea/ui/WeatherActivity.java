/*
 * Shows the weather in a WeatherView filled by three independent network requests started
 * together: current observation, forecast and an index list. Only the observation request shows
 * and hides the loading dialog, so the dialog can close before or after the other two return. Each
 * success casts the callback's Object to its model type, keeps it in a field and hands it to the
 * matching WeatherView method; the forecast and index callbacks also make the view visible.
 * Failures of the forecast and index requests leave the view unchanged.
 */
package com.mitano.korea.ui;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.android.volley.util.ErrorConnectModel;
import com.android.volley.util.NetWorkCallBack;
import com.mitano.korea.R;
import com.mitano.korea.ui.model.IndexListData;
import com.mitano.korea.ui.model.RealWeatherModel;
import com.mitano.korea.ui.model.WeatherData;
import com.mitano.korea.ui.util.NetWorkRout;
import com.mitano.korea.ui.view.WeatherView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class WeatherActivity extends BaseActivity {
    WeatherView weatherView;
    SystemBarTintManager tintManager;
    RealWeatherModel weatherModel;
    WeatherData response;
    IndexListData indexListData;

    @Override
    protected void initData() {
    }
    @Override
    protected void initView() {
        setContentView(R.layout.activity_weather);
        // On KitKat and later the system bars are made translucent so the layout draws beneath
        // them; the tint manager then paints the status bar transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintColor(Color.TRANSPARENT);
        tintManager.setStatusBarTintEnabled(true);
        weatherView = (WeatherView) findViewById(R.id.weather);

    }

    @Override
    protected void initWidgetActions() {
        // The requests start only after initView has found weatherView, which every callback
        // writes into.
        getWeather();
    }
    private void getWeather(){
        showLoadingDialog();
        // The three calls are not chained, so their callbacks can arrive in any order;
        // showObserver, showWeather and showIndex must each work whichever of them runs first.
        NetWorkRout.getObserveWeather(this, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoadingDialog();
                // The cast assumes getObserveWeather delivers a RealWeatherModel; any other type
                // would throw ClassCastException here.
                weatherModel = (RealWeatherModel) data;
                weatherView.showObserver(weatherModel);
            }

            @Override
            public void onFail(ErrorConnectModel errorModel) {
                hideLoadingDialog();
            }
        });


        NetWorkRout.getWeather(WeatherActivity.this, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                response = (WeatherData) data;
                weatherView.showWeather(response);
                weatherView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(ErrorConnectModel errorModel) {

            }
        });
        NetWorkRout.getIndex(this, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                indexListData = (IndexListData) data;
                weatherView.setVisibility(View.VISIBLE);
                weatherView.showIndex(indexListData);
            }

            @Override
            public void onFail(ErrorConnectModel error) {

            }
        });
    }
}
