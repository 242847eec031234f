/*
 * Shows a zoomable subway map with tappable stations. initWidgetActions decodes the map on a
 * worker thread and hands the bitmap back through a Handler, which sets it on the view and hides
 * the loading dialog. Station data from the train_point_new raw resource is attached straight
 * away. Tapping a station that has scenic spots opens SceneOfStationActivity with that station;
 * otherwise a toast names the station. mergeJson links stations to scenic spots from the two raw
 * resources and appends the result to a file.
 */
package com.mitano.korea.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.push.util.LogUtil;

import com.mitano.korea.R;
import com.mitano.korea.ui.SceneOfStationActivity;
import com.mitano.korea.ui.model.ScenicItemModel;
import com.mitano.korea.ui.model.StationModel;
import com.mitano.korea.ui.util.WeatherTextUtil;
import com.mitano.korea.ui.widget.stationphotoview.GestureImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class SubwayMapFragment extends BaseFragment {

	private GestureImageView photoView;


	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView(View view) {
		photoView = (GestureImageView) view.findViewById(R.id.img);
		  photoView.setDebug(true);
		
	}

	@Override
	protected void initWidgetActions() {
		
		// decodes the subway map off the main thread, then shows it
		Handler handler = new Handler() {
			// handleMessage runs on the looper of the thread that created this Handler, the one
			// running initWidgetActions, so the view is updated there.
			@Override
			public void handleMessage(Message msg) {
				Bitmap bitmap = (Bitmap) msg.obj;
				photoView.setImageBitmap(bitmap);
				hideLoadingDialog();
			}
		};
		LogUtil.logDebug(">>>>>>>>>start"+System.currentTimeMillis());
		 showLoadingDialog();
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				msg.obj = readBitmap(mContext, R.drawable.subway_map);
				handler.sendMessage(msg);
			}
		}.start();
		// Logged right after the thread starts, so the two timestamps bracket only the thread
		// launch, not the decode.
		LogUtil.logDebug(">>>>>>>>>end"+System.currentTimeMillis());
        
		initStation();
        
        photoView.setOnSingleTapListener(new GestureImageView.OnSingleTapListener() {
            
			@Override
			public void onSingleTap(int postion, StationModel rect) {
				if (rect.getSeenincList().size() == 0) {
					Toast.makeText(mContext, rect.getTrainStation() + getString(R.string.subway_toast_text), Toast.LENGTH_SHORT).show();
				} else {
				    Intent intent = new Intent(mContext,SceneOfStationActivity.class);
				    Bundle bundle = new Bundle();
				    bundle.putSerializable("rect", rect);
				    intent.putExtras(bundle);
					startActivity(intent);
				}
				
			}
		});
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_subway_map, container, false);
		return view;
	}
	
	public static Bitmap readBitmap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();  
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the decoded
        // map's memory and keeps no alpha.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;   
        opt.inInputShareable = true;  
        opt.inPurgeable = true; 
        try (InputStream stream = context.getResources().openRawResource(resId)) {
            return BitmapFactory.decodeStream(stream, null, opt);
        } catch (IOException e) {
            // The stream is closed by try-with-resources. An IOException yields null, and
            // handleMessage then sets that null on the view.
            return null;
        }
	}

    private void initStation(){
		photoView.setStationData(getList());
	}
    
	public void put(String models, String name){
        // Opened in append mode, so each call adds a line to the file rather than replacing it.
        try (FileOutputStream fout = new FileOutputStream("/sdcard/"+ name+".json",true);
            OutputStreamWriter osw = new OutputStreamWriter(fout,"utf-8")) {
            osw.write(models);  
            osw.write("\n");  
            osw.flush();
        } catch (Exception e) {  
            Log.e("m", "file write error");  
        }   
	}
	
	// attaches to each station the scenic spots whose station name contains it
	public void mergeJson() {
		List<StationModel> list = new ArrayList<StationModel>();
		List<StationModel> data = getList();
		LogUtil.logDebug("data size = "+data.size());
		List<ScenicItemModel> jingdian = getJingdianList();
		for(int i = 0; i < data.size(); i++) {
			StationModel model = data.get(i);
			List<ScenicItemModel> seenincList = new ArrayList<ScenicItemModel>();
			for (int j = 0; j < jingdian.size(); j++) {
				// Matching is by substring. A station named A matches spots whose station text
				// contains A, such as A East, so one spot can join several stations.
				if (jingdian.get(j).getTrainStation().contains(model.getTrainStation())) {
					seenincList.add(jingdian.get(j));
				}
			}
			model.setSeenincList(seenincList);
			list.add(model);
		}
		LogUtil.logDebug("list size = "+list.size());
		// The merged list, including each station's scenic spots, is serialized as one JSON array
		// and appended to a file named json.json.
		String json = new Gson().toJson(list);
		put(json, "json");
	}
	
	/**
	 * Reparses the raw resource on each call, so initStation and mergeJson each get their own
	 * model objects.
	 */
	public List<StationModel> getList() {
		String json = WeatherTextUtil.readTextFileFromRawResourceId(mContext, R.raw.train_point_new);
		return new Gson().fromJson(json,
				new TypeToken<List<StationModel>>() {
				}.getType());
	}
	
	public List<ScenicItemModel> getJingdianList() {
		String json = WeatherTextUtil.readTextFileFromRawResourceId(mContext, R.raw.scenic_area);
		return new Gson().fromJson(json,
				new TypeToken<List<ScenicItemModel>>() {
				}.getType());
	}
}
