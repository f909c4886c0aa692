/*
 * Lets the user browse Baidu offline map packages and follow local downloads on one screen with
 * two switchable panels. onCreate starts the Baidu map manager and builds an MKOfflineMap from a
 * code-built MapView's controller, with this activity as its listener. initViews then fills three
 * lists from that map: hot cities, all cities grouped by province, and the locally known packages.
 * Per-city download state lives in downloadStates, keyed by the city ID as a string and holding
 * "run" or "stop"; the mark methods write it and the row buttons read it. SDK progress callbacks
 * reload the local package list and redraw it.
 */
package meldevio.vvgps.activity.mine;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MKOLSearchRecord;
import com.baidu.mapapi.map.MKOLUpdateElement;
import com.baidu.mapapi.map.MKOfflineMap;
import com.baidu.mapapi.map.MKOfflineMapListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;

import java.util.ArrayList;
import java.util.HashMap;

import meldevio.vvgps.R;
import meldevio.vvgps.base.VVCommonBaseActivity;
import meldevio.vvgps.model.SearchRecord;

public class OfflineActivity extends VVCommonBaseActivity
		implements
			View.OnClickListener, MKOfflineMapListener{
	/**
	 * Created only to supply the controller the offline map is initialised with; its pause, resume
	 * and destroy are forwarded from the activity lifecycle.
	 */
	private MapView mapView = null;
	private RelativeLayout leftLayout;
	private TextView titleView;
	private BMapManager mapManager = null;
	/**
	 * Set in onCreate and nulled in onDestroy; each init method reads it, so they can only run
	 * after onCreate has created it.
	 */
	MKOfflineMap offlineMap = null;
	private MapController mapController = null;

	private ListView hotCityList = null;
	private ArrayAdapter hotCityAdapter = null;
	/**
	 * Kept in the same order as hotCityNames, so a row position in the hot list indexes both;
	 * initHotCities moves entries in both lists together.
	 */
	ArrayList<MKOLSearchRecord> hotCityRecords = null;
	private ArrayList hotCityNames = new ArrayList();

	ExpandableListView allCityList = null;
	private CityExpandableAdapter allCityAdapter = null;
	private ArrayList offlineCities = null;
	
	/**
	 * One entry per expandable group, with its children at the same index in cityGroups; a city
	 * without children still gets an empty child list so the two indices stay aligned.
	 */
	ArrayList<SearchRecord> provinces = null;
	ArrayList<ArrayList<SearchRecord>> cityGroups = null;
	
	private TextView downloadTab;
	private TextView cityListTab;
	private ArrayList updateElements = null;
	/**
	 * Created once in initLocalMaps and never replaced by refreshLocalMaps, so states survive list
	 * reloads; a city with no entry keeps the button text from the row layout.
	 */
	HashMap<String, String> downloadStates = null;
	private LocalMapAdapter localMapAdapter = null;
	private boolean active = true;
	
	/**
	 * Below 1048576 bytes this gives whole kilobytes by integer division, e.g. 524288 gives "512K"
	 * and 1000 gives "0K". From 1048576 up it gives mebibytes to one decimal, e.g. 1572864 gives
	 * "1.5M".
	 */
	public String formatSize(int i)
	  {
	    if (i < 1048576) {
	      return String.format("%dK", new Object[] { Integer.valueOf(i / 1024) });
	    }
	    return String.format("%.1fM", new Object[] { Double.valueOf(i / 1048576.0D) });
	  }

	public void initViews() {


		leftLayout = (RelativeLayout) findViewById(R.id.relLeft);
		leftLayout.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tvTitle);
		titleView.setText("离线地图");

		downloadTab = (TextView) findViewById(R.id.tv_downmanager);
		cityListTab = (TextView) findViewById(R.id.tv_citylist);
		/**
		 * 切换显示内容
		 */
		LinearLayout localMapsListView = (LinearLayout) findViewById(R.id.citylist_layout);
		// The screen starts on the city-list panel: localmap_layout is hidden and citylist_layout
		// shown, the same state clickCityListButton sets.
		LinearLayout cityListView = (LinearLayout) findViewById(R.id.localmap_layout);

		cityListView.setVisibility(View.GONE);
		localMapsListView.setVisibility(View.VISIBLE);

		// 此部分用于显示热点地图的有关显示
		initHotCities();
		// 此部分用于全部城市列表显示
		initAllCities();

		initLocalMaps();

	}

	  /**
	   * Flags a city as downloading; the key has to be the city ID as a string to match the lookup
	   * in bindItemView.
	   */
	  void markDownloadRunning(String key)
	  {
	    this.downloadStates.put(key, "run");
	  }

	void initHotCities() {
		hotCityList = (ListView) findViewById(R.id.hotcitylist);
		hotCityNames = new ArrayList();
		// Can be null; then both lists stay empty and an empty adapter is still installed below.
		hotCityRecords = offlineMap.getHotCityList();
		if (this.hotCityRecords != null)
		      for (MKOLSearchRecord hotRecord : (ArrayList<MKOLSearchRecord>) this.hotCityRecords) {
		         this.hotCityNames.add(hotRecord.cityName +  String.format("   --%s", new Object[] { formatSize(hotRecord.size)}));
		      }
		    // Linear search for the first record whose name starts with Shenzhen; when none
		    // matches, i ends equal to the size and the move below is skipped.
		    MKOLSearchRecord record = null;
		    int i = 0;
		    while (this.hotCityRecords != null && i < this.hotCityRecords.size()) {
		      record = (MKOLSearchRecord)this.hotCityRecords.get(i);
		      if (record.cityName.startsWith("深圳")) {
		        break;
		      }

		      i++;
		    }
		    // 找到深圳时把它移到列表最前面
		    if (this.hotCityRecords != null && i < this.hotCityRecords.size()) {
		      // Name and record are moved at the same index so rows stay paired, e.g. a match at
		      // index 4 goes to index 0 and entries 0 to 3 shift to 1 to 4.
		      this.hotCityNames.remove(i);
		      this.hotCityNames.add(0, record.cityName + String.format("   --%s", new Object[] { formatSize(record.size) }));
		      this.hotCityRecords.remove(i);
		      this.hotCityRecords.add(0, record);
		    }

		    // 为hotCityList列表绑定Adapter
		    this.hotCityAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, this.hotCityNames);
		    this.hotCityList.setAdapter(this.hotCityAdapter);
		    // The click listener gets the activity so it can reach hotCityRecords by row position.
		    this.hotCityList.setOnItemClickListener(new OfflineCityClickListener(this));
	}

	void clearDownloadState(String key)
	  {
	    this.downloadStates.remove(key);
	  }

	public void back(View view)
	  {
	    finish();
	  }

	void initAllCities()
	  {
	    this.allCityList = ((ExpandableListView)findViewById(R.id.allcityExpandablelist));
	    // A null indicator hides the default expand arrow on every group row.
	    this.allCityList.setGroupIndicator(null);

	    this.provinces = new ArrayList<SearchRecord>();
	    this.cityGroups = new ArrayList<ArrayList<SearchRecord>>();
	    this.offlineCities = this.offlineMap.getOfflineCityList();
	    if (this.offlineCities != null) {
	      for (MKOLSearchRecord cityRecord : (ArrayList<MKOLSearchRecord>) offlineCities){
	         // Type 1 becomes a group labelled with its bare name, with its childCities as
	         // children carrying sizes; type 2 becomes a childless group whose label carries its
	         // own size; type 3 is only logged and gets no row.
	         if (cityRecord.cityType == 1){
	           String cityName = cityRecord.cityName;
	           SearchRecord provinceRecord = new SearchRecord();
	           provinceRecord.label = cityName;
	           provinceRecord.record = cityRecord;
	           this.provinces.add(provinceRecord);
	           ArrayList<SearchRecord> childList = new ArrayList<SearchRecord>();
	           for (MKOLSearchRecord childRecord : (ArrayList<MKOLSearchRecord>) cityRecord.childCities)
	           {
	             SearchRecord childSearchRecord = new SearchRecord();
	             childSearchRecord.label = childRecord.cityName + String.format("   --%s", new Object[] { formatSize(childRecord.size) });
	             childSearchRecord.record = childRecord;
	             childList.add(childSearchRecord);
	           }
	           this.cityGroups.add(childList);
	           continue;
	         }else if (cityRecord.cityType ==2){
	           String cityInfo = cityRecord.cityName+ String.format("   --%s", new Object[] { formatSize(cityRecord.size) });
	           SearchRecord searchRecord = new SearchRecord();
	           searchRecord.label = cityInfo;
	            searchRecord.record = cityRecord;
	            provinces.add(searchRecord);
	            ArrayList<SearchRecord> city = new ArrayList<SearchRecord>();
	            cityGroups.add(city);
	         }   else if ( cityRecord.cityType ==3){
	           Log.i("vvgps", cityRecord.cityName + " is country!");
	         }
	      }
	    }
	    // The adapter reads provinces and cityGroups live, so both are filled before it is
	    // attached.
	    this.allCityAdapter = new CityExpandableAdapter();
	    this.allCityList.setAdapter(this.allCityAdapter);
	    this.allCityList.setOnGroupClickListener(new OfflineGroupClickListener(this));
	    this.allCityList.setOnChildClickListener(new OfflineChildClickListener(this));
	  }
	


	void markDownloadStarted(String key)
	  {
	    this.downloadStates.put(key, "run");
	  }

	/**
	 * Its single View parameter fits a layout onClick attribute. It shows the city-list panel,
	 * hides the local-map panel, and colours the city-list tab green and the download tab grey.
	 */
	public void clickCityListButton(View view)
	  {
	    LinearLayout cityListLayout = (LinearLayout)findViewById(R.id.citylist_layout);
	    LinearLayout localMapLayout = (LinearLayout)findViewById(R.id.localmap_layout);
	    localMapLayout.setVisibility(View.GONE);
	    cityListLayout.setVisibility(View.VISIBLE);
	    this.cityListTab.setBackgroundResource( R.drawable.btn_long_green_style );
	    this.downloadTab.setBackgroundResource( R.drawable.btn_long_grey_style );
	  }

	/**
	 * Mirror of clickCityListButton: shows the local-map panel and highlights the download tab.
	 */
	public void clickLocalMapListButton(View view)
	  {
	    LinearLayout cityListLayout = (LinearLayout)findViewById(R.id.citylist_layout);
	    LinearLayout localMapLayout = (LinearLayout)findViewById(R.id.localmap_layout);
	    localMapLayout.setVisibility(View.VISIBLE);
	    cityListLayout.setVisibility(View.GONE);
	    this.cityListTab.setBackgroundResource( R.drawable.btn_long_grey_style );
	    this.downloadTab.setBackgroundResource( R.drawable.btn_long_green_style );
	  }

	void initLocalMaps()
	  {
	    this.updateElements = this.offlineMap.getAllUpdateInfo();
	    // A null result becomes an empty list so getCount and markAllStopped can iterate without a
	    // check.
	    if (this.updateElements == null)
	      this.updateElements = new ArrayList();
	    if (this.downloadStates == null)
	      this.downloadStates = new HashMap<String, String>();
	    // Every known city is reset to "stop", so right after start no row shows as downloading
	    // until a listener marks it running.
	    markAllStopped();
	    ListView localMapList = (ListView)findViewById(R.id.localmaplist);
	    this.localMapAdapter = new LocalMapAdapter();
	    localMapList.setAdapter(this.localMapAdapter);
	  }

	void markDownloadStopped(String key)
	  {
	    this.downloadStates.put(key, "stop");
	  }

	void markAllStopped()
	  {
	    // Touches only cities in updateElements, so both updateElements and downloadStates must
	    // already be set.
	    for (int i = 0; i < this.updateElements.size(); i++)
	    {
	      MKOLUpdateElement element = (MKOLUpdateElement)this.updateElements.get(i);
	      this.downloadStates.put(String.valueOf(element.cityID), "stop");
	    }
	  }
	public void refreshLocalMaps()
	  {
	    // Re-fetches the package list but keeps downloadStates; cities that first appear now have
	    // no entry and keep their default button text.
	    this.updateElements = this.offlineMap.getAllUpdateInfo();
	    if (this.updateElements == null)
	      this.updateElements = new ArrayList();
	    this.localMapAdapter.notifyDataSetChanged();
	  }
	/**
	 * Group i is provinces[i] and its children are cityGroups[i]; group and child IDs are just
	 * their positions.
	 */
	class CityExpandableAdapter extends BaseExpandableListAdapter
	{
	  @Override
	  public Object getChild(int i, int j)
	  {
	    return ((ArrayList)cityGroups.get(i)).get(j);
	  }

	  @Override
	  public long getChildId(int i, int j)
	  {
	    return j;
	  }

	  @Override
	  public View getChildView(int i, int j, boolean isLastChild, View view, ViewGroup viewGroup)
	  {
	    Log.i("vvgps", "getChildView ,[" + String.valueOf(i) + "," + String.valueOf(j) + "]");
	    // A new row is inflated on every call; the recycled view argument is not reused.
	    LinearLayout linearLayoutContent = (LinearLayout)LinearLayout.inflate(getBaseContext(), R.layout.offline_allcity_city, null);
	    TextView txtCity = (TextView)linearLayoutContent.findViewById(R.id.txtCity);
	    SearchRecord searchRecord = (SearchRecord)((ArrayList)cityGroups.get(i)).get(j);
	    txtCity.setText(searchRecord.label);
	    return linearLayoutContent;
	  }

	  @Override
	  public int getChildrenCount(int i)
	  {
	    return ((ArrayList)cityGroups.get(i)).size();
	  }

	  @Override
	  public Object getGroup(int i)
	  {
	    return provinces.get(i);
	  }

	  @Override
	  public int getGroupCount()
	  {
	    return provinces.size();
	  }

	  @Override
	  public long getGroupId(int i)
	  {
	    return i;
	  }

	  @Override
	  public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent)
	  {
	    LinearLayout linearLayoutContent = (LinearLayout)LinearLayout.inflate(getBaseContext(), R.layout.offline_allcity_province, null);
	    TextView txtProvince = (TextView)linearLayoutContent.findViewById(R.id.txtProvince);
	    SearchRecord searchRecord = (SearchRecord)provinces.get(groupPosition);
	    txtProvince.setText(searchRecord.label);

	    return linearLayoutContent;
	  }

	  @Override
	  public boolean hasStableIds()
	  {
	    return true;
	  }

	  @Override
	  public boolean isChildSelectable(int groupPosition, int childPosition)
	  {
	    return true;
	  }
	}

	/**
	 * One row per updateElements entry; the list is read on every call, so refreshLocalMaps plus
	 * notifyDataSetChanged is enough to redraw.
	 */
	public class LocalMapAdapter extends BaseAdapter
	{
	  // 行内按钮的监听器通过它回到页面
	  final OfflineActivity activity = OfflineActivity.this;

	  public LocalMapAdapter()
	  {
	     
	  }

	  /**
	   * Wires the row's start and remove buttons to listeners that hold this adapter and the
	   * element, then fills in the name, the percent and the update flag. The start button text
	   * comes from downloadStates: "run" shows downloading, any other stored value shows paused,
	   * and no entry leaves the layout's text. A ratio of exactly 100 then overrides all of this
	   * with a disabled done button, so a stored "run" at 100% still shows done.
	   */
	  void bindItemView(View view, MKOLUpdateElement element)
	  {
	    Button btnDown = (Button)view.findViewById(R.id.start);
	    Button btnRemove = (Button)view.findViewById(R.id.remove);
	    TextView textName = (TextView)view.findViewById(R.id.title);
	    TextView textVersion = (TextView)view.findViewById(R.id.update);
	    TextView textRatio = (TextView)view.findViewById(R.id.ratio);
	    btnDown.setOnClickListener(new OfflineDownloadButtonListener(this, element, btnDown));
	    btnRemove.setOnClickListener(new OfflineDeleteListener(LocalMapAdapter.this, element));
	    textRatio.setText(new StringBuilder(String.valueOf(element.ratio)).append("%").toString());
	    textName.setText(element.cityName);
	    if (element.update)
	      textVersion.setText("可更新");
	    else
	      textVersion.setText("最新");
	    if (downloadStates.get(String.valueOf(element.cityID)) != null)
	    {
	      if (((String)downloadStates.get(String.valueOf(element.cityID))).equals("run"))
	        btnDown.setText("下载中");
	      else
	        btnDown.setText("已暂停");
	    }
	    if (element.ratio != 100) {
	      btnDown.setEnabled(true);
	    }else{
	    	btnDown.setEnabled(false);
	    	btnDown.setText("完成");	
	    }
	  }

	  @Override
	  public int getCount()
	  {
	    return updateElements.size();
	  }

	  @Override
	  public Object getItem(int position)
	  {
	    return updateElements.get(position);
	  }

	  @Override
	  public long getItemId(int position)
	  {
	    return position;
	  }

	  @Override
	  public View getView(int position, View convertView, ViewGroup parent)
	  {
	    MKOLUpdateElement element = (MKOLUpdateElement)getItem(position);
	    // A fresh row is inflated for each position and bound with that position's element.
	    View itemView = View.inflate(OfflineActivity.this, R.layout.offline_localmap_city, null);
	    bindItemView(itemView, element);
	    return itemView;
	  }
	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relLeft:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map manager is started first, so the SDK is running before the MapView and the
		// offline map below are created.
		mapManager = new BMapManager(getApplication());
		mapManager.init(null);
		setContentView(R.layout.activity_offline);
		mapView = new MapView(this);
		mapController = mapView.getController();
		// Passing this registers onGetOfflineMapState as the SDK callback; offlineMap must exist
		// before initViews, since every list builder queries it.
		this.offlineMap = new MKOfflineMap();
		this.offlineMap.init(mapController, this);
		
		initViews();

	}

	@Override
	protected void onDestroy() {
		// Teardown runs in reverse order of creation: offline map first, then the map view, and
		// the manager last.
		if (offlineMap != null) {
			offlineMap.destroy();
			offlineMap = null;
		}
		if (mapView != null) {
			mapView.destroy();
		}
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
		}
		super.onDestroy();
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		    // Type 0 carries a city ID in state; when the SDK knows that city, the whole local
		    // list is reloaded and redrawn rather than one row. Type 6 carries the number of newly
		    // added packages and is only logged. Every other type is ignored.
		    switch (type)
		    {
		    case 0: // 离线地图下载进度更新
		      MKOLUpdateElement update = offlineMap.getUpdateInfo(state);
		      if (update != null){
		    	  refreshLocalMaps();
		      }
		      break;
		    case 6: // 新增离线地图
		      Log.d("OfflineDemo", String.format("add offlinemap num:%d", new Object[] { Integer.valueOf(state) }));
		      break;
		    default:
		      break;
		    }
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen and consumes the key so the default handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		// Forwarded so the code-built MapView follows the activity's pause and resume.
		mapView.onPause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
	
}
