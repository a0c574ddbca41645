/*
 * Runs as a started, unbound Android service that carries out diagnostic commands delivered in
 * start intents and records each outcome as a Data entry, keyed by command id, in the shared
 * static list. CPU, memory and ping results are gathered on the calling thread, while HTTP header,
 * DNS, IP and speed results arrive later through asynchronous tasks. For m3u8 and xml playlists,
 * the entries are parsed and then speed-tested one after another. A string cmdType of "0" writes
 * the list to rs.json in the log directory, empties it and starts an upload through
 * FeedBackManager, whose reply becomes a new Cmdinfo for GetRequestUrl. A close extra of "1" stops
 * the heartbeat and the service.
 */
package com.letv.component.feedback.cmd;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.letv.component.feedback.Constants;
import com.letv.component.feedback.bean.Cmdinfo;
import com.letv.component.feedback.bean.Data;
import com.letv.component.feedback.bean.M3u8Data;
import com.letv.component.feedback.bean.Mcmd;
import com.letv.component.feedback.bean.Order;
import com.letv.component.feedback.bean.XmlData;
import com.letv.component.feedback.datautils.GetM3u8Data;
import com.letv.component.feedback.datautils.GetUrlResult;
import com.letv.component.feedback.datautils.GetXmlData;
import com.letv.component.feedback.datautils.getResultCallback;
import com.letv.component.feedback.mgr.FeedBackManager;
import com.letv.component.feedback.mgr.FeedCallBack;
import com.letv.component.feedback.request.GetRequestUrl;
import com.letv.component.feedback.utils.FeedbackLog;
import com.letv.component.feedback.utils.TestSpeedListener;
import com.letv.component.feedback.utils.TestSpeedTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackCmd extends Service {

	/** TAG */
	private static final String TAG ="FeedbackCmd";
	/** http请求的完整内容 */
	private String httpcontent;
	/** 下载速度 */
	private String downloadspeed;
	/** ping结果 */
	private String ping ="";
	/** m3u8分片数据的集合 */
	private List<M3u8Data> datas;
	/** http请求返回回调的次数，心跳中使用 */
	private int httpFeedbackTimes = 0;
	/** cpu信息 */
	private String cpu;
	/** 内存信息 */
	private String memory;
	private String header;
	private List<XmlData> Xmldata;
	/**
	 * Created in onCreate and shared by every command handler and callback; entries accumulate
	 * until getResult serializes and clears them, so any command finishing before onCreate would
	 * fail.
	 */
	public static List<Data> list;
	private Cmdinfo mCmdinfo;
	private String totalmemory;
	/**
	 * Index into datas of the m3u8 segment currently being speed-tested; reset to 0 after the last
	 * segment.
	 */
	private int count = 0;
	/**
	 * Index into Xmldata of the xml entry currently being speed-tested; reset to 0 after the last
	 * entry.
	 */
	private int Xmlcount = 0;
	/**
	 * True when no xml speed run is in progress; initdata drops type 9 commands while it is false.
	 */
	private boolean addxml = true;
	/**
	 * True when no m3u8 speed run is in progress; initdata drops type 8 commands while it is
	 * false.
	 */
	private boolean addm3u8 = true;
	private static final String CHARSET = "utf-8";
	
	/**
	 * xml分片测速的回调
	 */
	private TestSpeedListener xmListener = new TestSpeedListener() {
		@Override
		public void onTestSpeedStart() {
			
		}

		// Each finished test stores its speed on the current entry and starts the next entry's
		// test, so entries are measured strictly one at a time. For three entries: the index goes
		// 0→1, 1→2, then 2→3, which equals the size, so all three are sent as one JSON result.
		@Override
		public void onFinish(String speed,Long id) {
			String speedresult;
			if(speed == null){
				speedresult = "0 kb/s";
			}else{
				speedresult = speed+"kb/s";
			}
			Log.i("GetXMLSpeed result","Speed result="+speedresult);
			// Xmlcount must still point at the entry whose test just ended; getXmlSpeed starts the
			// first test at the current Xmlcount.
			Xmldata.get(Xmlcount).setSpeed(speedresult);
			Xmlcount++;
			if(Xmlcount==Xmldata.size()){
				Xmlcount=0;
				addxml = true;
				Gson gson = new Gson();
				// Gson serializes the whole list, speeds included, into a single result string for
				// the command id.
				String dataresult = gson.toJson(Xmldata);
				Data m3u8 = new Data();
				m3u8.setCmdId(id);
				m3u8.setResult(dataresult);
				list.add(m3u8);
				Log.i("GetUpResult","getXmlSpeedcmdid="+id+"result="+dataresult);
			}else if(Xmlcount>Xmldata.size()){
				return;
			}else if(Xmlcount<Xmldata.size()){
				// The same listener is reused, so this callback runs again when the next entry's
				// test ends.
				new TestSpeedTask(xmListener,Xmldata.get(Xmlcount).getUrl(),id).execute();
			}
		}

		@Override
		public void onTestError(Throwable e) {
			
		}
	};
	
	/**
	 * m3u8分片测速的回调
	 */
	private TestSpeedListener m3u8listener = new TestSpeedListener() {
		@Override
		public void onTestSpeedStart() {
			
		}

		// Works like the xml listener: the speed is stored, count advances, and either the next
		// segment is tested or all segments are sent as one JSON result.
		@Override
		public void onFinish(String speed,Long id) {
			String speedresult;
			if(speed == null){
				speedresult = "0 kb/s";
			}else{
				speedresult = speed+"kb/s";
			}
			Log.i("Getm3u8Speed","Speed result="+speedresult);
			// count belongs to this instance. It indexes the m3u8 segment whose test
			// just finished and must be 0 when a new m3u8 command starts.
			datas.get(count).setSpeed(speedresult);
			count++;
			if(count==datas.size()){
				count=0;
				addm3u8 = true;
				Gson gson = new Gson();
				String dataresult = gson.toJson(datas);
				Data m3u8 = new Data();
				m3u8.setCmdId(id);
				m3u8.setResult(dataresult);
				list.add(m3u8);
				Log.i("GetUpResult","getM3u8Speedcmdid="+id+"result="+dataresult);
			}else{
				// Chained rather than parallel, because count identifies only one segment at a
				// time.
				new TestSpeedTask(m3u8listener,datas.get(count).getUrl(),id).execute();
			}
		}

		@Override
		public void onTestError(Throwable e) {
			
		}
	};
	
	/**
	 * 上传cpu。内存数据
	 */
	private void uploadCPU(Long id){
		// getcpustate sleeps about 360 ms, so this blocks the calling thread for that long.
		cpu = getcpustate()+"";
		memory = getAvailMemory();
		memory = memory.replace("MB", "");
		memory.trim();
		Data getCPU = new Data();
		getCPU.setCmdId(id);
		// The result joins the CPU percentage and free memory in megabytes with a fixed separator,
		// for example "25--a4b3c2d1--512".
		getCPU.setResult(cpu+"--a4b3c2d1--"+memory);
		list.add(getCPU);
		Log.i("GetUpResult","getCpucmdid="+id+"result="+memory);
	}
	
	/**
	 * 获取可用内存大小
	 */
	private String getAvailMemory() {// 获取android当前可用内存大小
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
	    // availMem is in bytes; dividing by 1048576 gives whole megabytes, for example 536870912
	    // becomes "512".
	    return mi.availMem / (1024*1024)+"";
	}

	/**
	 * 得到Ping的结果
	 */
	private void pingUrl(String cmdUrl,Long id){
		// Ping waits for the ping process to exit, so the caller is held for up to the five-second
		// deadline it passes.
		ping = Ping(cmdUrl);
		if(ping == null){
			ping = "";
		}
		Data getPing = new Data();
		getPing.setCmdId(id);
		getPing.setResult(ping);
		list.add(getPing);
		Log.i("GetUpResult","getPingcmdid="+id+"result="+ping);
	}
	/**
	 * 得到ip地址
	 */
	private void getIp(String cmdUrl,final Long id){
		// The response string handed to the callback becomes the result; null is stored as an
		// empty string.
		new GetUrlResult(new getResultCallback(){
			@Override
			public void response(String data) {
				String ip;
				if(data == null){
					ip = "";
				}else{
					ip = data;
				}
				Data getIp = new Data();
				getIp.setCmdId(id);
				getIp.setResult(ip);
				list.add(getIp);
			}
		}).execute(cmdUrl);
	}
	
	/**
	 * 得到Http请求的header信息
	 */
	private void getHttpHeader(String cmdUrl,String id){
		new getHeader().execute(cmdUrl,id);
	}
	/**
	 * Fetches a URL with GET off the main thread and reports its header map and body as one
	 * result.
	 */
	class getHeader extends AsyncTask<String,Integer,String>{
		/**
		 * Set in doInBackground and read in onPostExecute; AsyncTask makes the background write
		 * visible to the UI-thread callback.
		 */
		private Long id;
		@Override
		protected String doInBackground(String... result) {
			String headers="";
			String context="";
			String url = result[0];
			// The command id travels as the second string argument because the task's parameter
			// type is String.
			id = Long.parseLong(result[1]);
			InputStream is;
			
			try{
				URL requestUrl=new URL(url);
				HttpURLConnection con = (HttpURLConnection) requestUrl.openConnection();
				con.setReadTimeout(5 * 1000);
				con.setConnectTimeout(5 * 1000);
				con.setDoInput(true);
				con.setUseCaches(false);
				con.setRequestMethod("GET");
				con.setRequestProperty("Charset",CHARSET);
				con.setRequestProperty("connection", "Keep-Alive");
				con.connect(); 
				// Only a 200 response fills in headers and body; any other code gives
				// "--a4b3c2d1--" with both parts empty.
				if(con.getResponseCode()==200){
					Log.i("GetRequestUrl", "request success");
					is = con.getInputStream();
					Map<String, List<String>> map = con.getHeaderFields();
					Gson gson = new Gson();
					// The header map is stored as JSON, so repeated headers keep all their values
					// as a list.
					headers = gson.toJson(map);
					
					int ch;
					StringBuffer b =new StringBuffer();
					// Each byte read becomes a char with the same code value, 0 to 255.
					while((ch = is.read())!=-1){
						b.append((char)ch);
					}
					context = b.toString();  
					// Encoding those chars back as ISO-8859-1 recovers the exact bytes, which are
					// then decoded as UTF-8 to get the text.
					context = new String(context.getBytes("iso8859-1"),"utf-8");
				}else{
					Log.i("GetRequestUrl", "request faild");
					context = "";
				}
			}catch(MalformedURLException e){
				e.printStackTrace();
			}catch(IOException e){
				e.printStackTrace();
			}
			
			// On an exception the parts filled in so far are kept, and the rest stay empty.
			return headers+"--a4b3c2d1--"+context;
		}
		
		@Override
        protected void onPostExecute(String result) {
			if(result==null){
				httpcontent = "";
			}else{
				httpcontent = result;
			} 
			// Runs on the main thread, so appending to the shared list here is serialized with the
			// other main-thread handlers.
			Data getHTTPheader = new Data();
			getHTTPheader.setCmdId(id);
			getHTTPheader.setResult(httpcontent);
			list.add(getHTTPheader);
			Log.i("GetUpResult","getHeadercmdid="+id+"result="+httpcontent);
			super.onPostExecute(result);
		}
	}
	/**
	 * 得到dns数据
	 */
	private void getDns(String cmdUrl,final Long id){
		// Same flow as getIp: the response, or an empty string if null, becomes the result for
		// this command id.
		new GetUrlResult(new getResultCallback(){
			@Override
			public void response(String data) {
				Log.i("GetUpResult","getUrlcmdid="+id+"result="+data);
				String dns;
				if(data == null){
					dns = "";
				}else{
					dns = data;
				}
				Data getDns = new Data();
				getDns.setCmdId(id);
				getDns.setResult(dns);
				list.add(getDns);
			}
		}).execute(cmdUrl);
	}
	
	/**
	 * 计算出传输的速度
	 */
	private void getDownloadSpeed(String url,final Long id){
		Log.i(TAG,"getDownloadSpeedid="+id+"cmdUrl="+url);
		// Measures one URL; the id given to the task is echoed back, but the captured id is used
		// for the result.
		new TestSpeedTask(new TestSpeedListener(){
			@Override
			public void onTestSpeedStart() {
				
			}

			@Override
			public void onFinish(String speed,Long result) {
				if(speed==null){
					downloadspeed = "0 kb/s";
				}else{
					downloadspeed = speed+"kb/s";
				}
				Data getSpeed = new Data();
				getSpeed.setCmdId(id);
				getSpeed.setResult(downloadspeed);
				list.add(getSpeed);
				Log.i("GetUpResult","getSpeedcmdid="+id+"result="+downloadspeed);
			}
			@Override
			public void onTestError(Throwable e) {
				
			}
		},url,id).execute();
	}
	
	/**
	 * 得到m3u8的解析结果（其子分片url的速度值也一并解析）
	 */
	private void getM3u8Speed(String url,final Long id){
		// This blocks further type 8 commands until every segment has been measured. If the
		// playlist fetch returns null or parsing fails, the flag is reset at once.
		addm3u8=false;
		new GetUrlResult(new getResultCallback(){

			@Override
			public void response(String m3u8) {
				Log.i("Getm3u8Speed","m3u8 result="+m3u8);
				if(m3u8!=null){
					try {
						// The playlist text is turned back into a stream because GetM3u8Data
						// parses from an InputStream.
						InputStream is = new ByteArrayInputStream(m3u8.getBytes());
						GetM3u8Data m3u8data = new GetM3u8Data();
						datas = m3u8data.getDatas(is);
						Log.i("Getm3u8Speed","dataresult="+datas.toString());
						// An empty playlist still produces a result, with an empty string, so the
						// command is answered and the flag is released.
						if(datas.size()==0){
							Data emptyResult = new Data();
							emptyResult.setCmdId(id);
							emptyResult.setResult(""); 
							list.add(emptyResult);
							addm3u8 = true;
						}else{
							// count is 0 here, because the previous run reset it after its last
							// segment.
							new TestSpeedTask(m3u8listener,datas.get(count).getUrl(),id).execute();
						}
					} catch (IOException e) {
						e.printStackTrace();
						addm3u8 = true;
					}
				}else{
					addm3u8 = true;
				}
			}
			
		}).execute(url);
		
	}
	
	/**
	 * 得到xml的解析结果（其子分片url的速度值也一并解析）
	 */
	private void getXmlSpeed(String url,Long id){
		// This blocks further type 9 commands until every xml entry has been measured. A null
		// response or a parse failure resets the flag at once.
		addxml=false;
		new GetUrlResult(new getResultCallback(){

			@Override
			public void response(String xml) {
				Log.i("GetXMLSpeed result","Xml result="+xml);
				if(xml!=null){
					try {
						InputStream is = new ByteArrayInputStream(xml.getBytes());
						GetXmlData xmldata = new GetXmlData();
						// Replaces the entry list that xmListener indexes; xmListener then reads
						// speeds back into these same objects.
						Xmldata = xmldata.getDatas(is);
						Log.i("GetXMLSpeed result","dataresult="+Xmldata.toString());
						if(Xmldata.size()==0){
							Data xmlspeed = new Data();
							xmlspeed.setCmdId(id);
							xmlspeed.setResult(""); 
							list.add(xmlspeed);
							addxml = true;
						}else{
							// Starts the chain at the current Xmlcount, which the previous run
							// left at 0.
							new TestSpeedTask(xmListener,Xmldata.get(Xmlcount).getUrl(),id).execute();
						}
					} catch (IOException e) {
						e.printStackTrace();
						addxml = true;
					}
				}else{
					addxml = true;
				}
			}
			
		}).execute(url);
		
	}

	/**
	 * 得到系统的cpu占用率
	 */
	private int getcpustate(){
		int cpuratio=0;
		try {
            //cpu监控项
            RandomAccessFile rd;
            long idleAfter;
            long cpuAfter;
			Long idle;
			Long cpu;
            String cpuinfo;
            String[] cpuinfos;
            
            // The first line of /proc/stat is "cpu" followed by two spaces and cumulative tick
            // counters.
            rd = new RandomAccessFile("/proc/stat", "r");
            cpuinfo = rd.readLine();
            // Because of the double space, splitting on one space leaves an empty token at index
            // 1; indexes 2, 3, 4, 6, 7 and 8 are user, nice, system, iowait, irq and softirq, and
            // 5 is idle.
            cpuinfos = cpuinfo.split(" ");
            idle = Long.parseLong(cpuinfos[5]);
            cpu = Long.parseLong(cpuinfos[2]) 
                      + Long.parseLong(cpuinfos[3]) + Long.parseLong(cpuinfos[4]) 
                      + Long.parseLong(cpuinfos[6]) + Long.parseLong(cpuinfos[7])
                      + Long.parseLong(cpuinfos[8]);
           
            // The counters are cumulative, so two samples 360 ms apart are needed to get a usage
            // rate.
            try {
                Thread.sleep(360);
            } catch (Exception e) {
            	Log.e(TAG, "", e);
            }
            
    		// Seeking back to the start rereads the current counters from the same open file.
    		rd.seek(0);
    		cpuinfo = rd.readLine();
    		rd.close();
    		cpuinfos = cpuinfo.split(" ");	          
    		idleAfter = Long.parseLong(cpuinfos[5]);
    		cpuAfter = Long.parseLong(cpuinfos[2]) 
    	                       + Long.parseLong(cpuinfos[3]) + Long.parseLong(cpuinfos[4]) 
    	                       + Long.parseLong(cpuinfos[6]) + Long.parseLong(cpuinfos[7])
    	                       + Long.parseLong(cpuinfos[8]);
    		  
    		// Busy ticks as a share of all ticks over the interval; for example, 90 busy and 270
    		// idle ticks give 100*90/360 = 25.
    		cpuratio = (int)(100 * (cpuAfter - cpu) /((cpuAfter + idleAfter)-(cpu + idle)));  
        } catch (IOException ex) {
        	Log.i(TAG, "", ex);
        }
		return cpuratio;
	}
	
	/**
	 * 保存上报结果到日志目录中
	 * @param content
	 */
	private void saveFile(String content){
		String logRoot = Constants.getLogDir(FeedbackCmd.this);
		try{
			File file = new File(logRoot);
			if(!file.exists()){
				file.mkdirs();
			}
			File jsonFile = new File(logRoot+"/"+"rs.json");
			// Opening without append truncates the file, so each call replaces the previous
			// rs.json.
			FileOutputStream fos = new FileOutputStream(jsonFile);
			fos.write(content.getBytes());
			fos.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 得到本次心跳所有上报的数据
	 */
	public void getResult(){
		Mcmd mCmd = new Mcmd();
		mCmd.setFbId(GetRequestUrl.fbId);
		// Gson writes the list out when toJson runs, so clearing it afterwards does not change the
		// saved JSON.
		mCmd.setRsAry(list);
		Gson gson = new Gson();
		String json = gson.toJson(mCmd);
		Log.i("GetUpResult","JSonresult="+json);
		saveFile(json);
		// Results already saved are removed, so the next heartbeat period starts with an empty
		// list.
		list.clear();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		Log.i(TAG, "onCreate");
		list = new ArrayList<Data>();
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent!=null)
		{
			Bundle bundle = intent.getExtras();
			//intent中判断是否终止心跳的参数
			String closed = intent.getStringExtra("close");
			//判断终止心跳时是否上传LOG的参数
			String cmdType = intent.getStringExtra("cmdType");
			Log.i(TAG, "data="+bundle+"----closed="+closed+"-------cmdtype="+cmdType);
			FeedbackLog.i(this, "test log test log");
			// Results are written and cleared before the upload is requested;
			// GetRequestUrl.uploadLog decides whether log files go with it.
			if(cmdType!=null&&cmdType.equals("0")){
				getResult();
				// Only 0 (no log files) and 1 (with log files) start an upload; any other value
				// sends nothing.
				int uploadLog = GetRequestUrl.uploadLog;
				if(uploadLog==0){
					Log.i(TAG, "开始上报不带LOG文件");
					FeedBackManager.getInstance().feedBack(this,GetRequestUrl.fbId.toString(),0,new FeedCallBack(){
						@Override
						public void response(String callbackData) {
							Log.i(TAG,"返回数据"+callbackData);
							//更新配置
							initCallbackdata(callbackData);
						}
			        });
				}else if(uploadLog==1){
					Log.i(TAG, "开始上报带LOG文件");
					FeedBackManager.getInstance().feedBack(this,GetRequestUrl.fbId.toString(),1,new FeedCallBack(){
						@Override
						public void response(String callbackData) {
							Log.i(TAG,"返回数据"+callbackData);
							//更新配置
							initCallbackdata(callbackData);
						}
			        });
				}
			
			}
			//如果心跳时没有数据和终止心跳的参数则直接返回
			if(bundle==null&&closed==null){
				// An intent with neither a command bundle nor a close flag needs no further work.
				return 0;
			}
			//如果心跳时获取到了数据，则进行数据分类的方法
			if(bundle!=null){
				// The same bundle that carried cmdType "0" as a string extra is also checked here
				// for an int cmdType command.
				initdata(bundle);
			}
			//对终止心跳的参数进行是否终止心跳的判断
			if(closed!=null&&closed.equals("1")){
				// Runs after the command is handled, so a command in the same intent is still
				// started before the service stops.
				stopFeedback();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * 对心跳中传递过来的bundel进行分类解析，并根据不同的Cmdtype执行不同的上传数据操作
	 */
	private void initdata(Bundle data){
		// Bundle getters return 0 or null for missing keys, so a bundle without cmdType matches no
		// branch and is ignored.
		Long cmdId = data.getLong("cmdId");
		int cmdType = data.getInt("cmdType");
		String cmdUrl = data.getString("cmdUrl");
		Log.i(TAG, "cmdid="+cmdId+"----cmdType="+cmdType+"-------cmdUrl="+cmdUrl);
		
		if(cmdType==2){
			uploadCPU(cmdId);
		}else if(cmdType==3){
			pingUrl(cmdUrl,cmdId);
		}else if(cmdType==4){
			getHttpHeader(cmdUrl,Long.toString(cmdId));
		}else if(cmdType==5){
			getDns(cmdUrl,cmdId);
		}else if(cmdType==6){
			getIp(cmdUrl,cmdId);
		}else if(cmdType==7){
			getDownloadSpeed(cmdUrl,cmdId);
		}else if(cmdType==8){
			// While a previous m3u8 run is still testing segments, a new type 8 command is dropped
			// and gets no result.
			if(addm3u8){
				getM3u8Speed(cmdUrl,cmdId);
			}
		}else if(cmdType==9){
			if(addxml){
				getXmlSpeed(cmdUrl,cmdId);
			}
		}
	}

	/**
	 * ping 网址的数据
	 * 
	 * @param url
	 * @return
	 */
	public String Ping(String url) {
		int count = 3;
		int timeOut = 5;
		String output = "";
		Runtime runtime = Runtime.getRuntime();
		// 参数逐个传入，避免地址中夹带额外的命令参数
		String[] cmd = {"/system/bin/ping", "-c", String.valueOf(count), "-w", String.valueOf(timeOut), url};
		try {
			// Passing an argument array keeps the URL as a single argument to ping; -c 3 sends
			// three probes and -w 5 sets a five-second deadline.
			Process process = runtime.exec(cmd);

			// An exit value of 0 means ping got replies.
			int exitValue = process.waitFor();// 0：有回应，1：无回应

			InputStream is = process.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			StringBuffer sb = new StringBuffer();
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line + "\r\n");
				output = sb.toString();
			}
			System.out.println("Return ============" + sb.toString());
			// The literal "faild" replaces the collected output whenever ping exits with a nonzero
			// value.
			if (exitValue == 0) {
				return output;
			} else {
				return "faild";
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Reached only after an exception, and returns whatever output was collected so far, which
		// may be empty.
		return output;
	}

	/**
	 * 心跳数据初始化后的数据处理
	 */
	private void initCallbackdata(String data){
		Log.i(TAG, "HttpFeedbackTimes="+httpFeedbackTimes);
		Log.i(TAG, "HttpFeedbackCallback:data="+data);
		// Counted on every callback, including ones with null data or an error code.
		httpFeedbackTimes++;
		if(data!=null){
			JSONObject jsonObj = null;
	    	try {
				  
				  jsonObj = new JSONObject(data);
				  String code = jsonObj.getString("code");
				  // Any code other than "A000000" leaves the current command setup unchanged.
				  if(!code.equals("A000000")) return;
				  Cmdinfo mCmdinfo = new Cmdinfo();
				  // Without a "data" object, an empty Cmdinfo is still passed to initCmd; a
				  // missing required field inside it throws JSONException, which skips initCmd.
				  if(jsonObj.has("data")){
					  JSONObject dataJson = jsonObj.getJSONObject("data");
					  mCmdinfo.setFbCode(dataJson.getString("fbCode"));
					  mCmdinfo.setFbId(dataJson.getLong("fbId"));
					  mCmdinfo.setUpPeriod(dataJson.getInt("upPeriod"));
					  mCmdinfo.setEndTime(dataJson.getLong("endTime"));
					  //处理获取命令的方法
					  JSONArray cmdArray = dataJson.getJSONArray("cmdAry");
					  Log.i(TAG, "HttpFeedbackCallback:cmdArray="+cmdArray);
					  if(cmdArray!=null){
						  Order orderlist = new Order(); 
						  for (int i = 0; i < cmdArray.length(); i++) {
							  // Each cmdAry element becomes an Order.Tag. A missing field throws
							  // JSONException and skips the whole update.
							  JSONObject object = (JSONObject)cmdArray.get(i);
							  Order.Tag tag =new Order.Tag();
							  tag.setCmdId(object.getLong("cmdId"));
							  tag.setUpType(object.getInt("upType"));
							  tag.setCmdType(object.getInt("cmdType"));
							  tag.setCmdUrl(object.getString("cmdUrl"));
							  tag.setCmdParam(object.getString("cmdParam"));
							  orderlist.add(tag); 
						  }
						  Log.i(TAG, "myorder"+orderlist);
						  mCmdinfo.setCmdAry(orderlist);
					  }else{
						  mCmdinfo.setCmdAry(null);
					  }
					  
				  }
				  // Hands the new command settings to GetRequestUrl, which presumably schedules
				  // the commands later sent back into this service.
				  GetRequestUrl.getInstance().initCmd(mCmdinfo);
				  
		    	} catch (JSONException e) {
		    		Log.i(TAG, "解析JSON出错");
		    		e.printStackTrace();
		    	}	
		}
	}

	/**
	 * 终止心跳，并将结果上报
	 */
	public void stopFeedback(){
		Log.i("endfeedback", "stopFeedback--------------------");
		// GetRequestUrl's heartbeat is stopped and its end time updated before the service stops
		// itself.
		GetRequestUrl.getInstance().StopFeedback();
		//更新结束时间。
		GetRequestUrl.getInstance().updataEndtime();
		// No onDestroy is defined, so any running tasks and callbacks can still add to the static
		// list after this.
		stopSelf();
	}
}
