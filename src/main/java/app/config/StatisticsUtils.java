/*
 * Groups body measurements into per-day, week, month or year summaries, and pads summary lists
 * with empty periods so a series has one entry per period. The groupBy methods use fillMap to
 * bucket records by their period key, pass the result to MeasureSummary.reset, and sort it newest
 * key first. The addData methods append summaries to a groups list and insert empty summaries for
 * skipped periods. If the first data predates the current period, they also insert an empty
 * summary for the current period. Padding only runs backwards in time, so datas are expected
 * newest first. The Fixed methods return filtered copies of a record list.
 */
package app.config;

import app.body.measure.BodyMeasure;
import app.body.measure.MeasureSummary;

import com.talrizo.core.util.DateUtil;
import com.talrizo.core.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class StatisticsUtils{
	
	
	/**
	 * Predicate that getLengthBmsFixed uses to decide which records to keep.
	 */
	public interface RecordFilter{
		boolean matches(BodyMeasure record);
	}
	
	
	
	
	/**
	 * Appends datas to groups and fills missing days between neighbouring entries with empty
	 * summaries keyed by the formatted day. Does nothing if either list is null.
	 */
	public static final void addDataDay(List<MeasureSummary> groups, List<MeasureSummary> datas){
		if(groups==null || datas==null) return;
		
		Date dateCur = new Date();
		for(MeasureSummary mss : datas){
			Date dataDate = MeasureSummary.getDayKeyTime(mss);
			// Applies only while groups is empty. If the first data day is before today, an empty
			// summary for today goes in first, so the series starts at the current day.
			if(groups.size()==0 && dataDate.compareTo(dateCur)<0 && !DateUtil.isToday(dataDate.getTime())){
				MeasureSummary empty = new MeasureSummary();
				empty.setKey(DateUtil.formatDate(new Date()));
				groups.add(empty);
				
			}
			
			if(groups.size()!=0){
				// Adds empty days until the day just before the last group reaches dataDate. Example:
				// last group the 10th, data the 7th adds the 9th and 8th.
				while(true){
					Date lastDate = MeasureSummary.getDayKeyTime(groups.get(groups.size()-1));
					Date previousDate = DateUtil.addDays(lastDate, -1);
					if(previousDate.compareTo(dataDate)>0 && !DateUtil.isSameDay(dataDate, previousDate)){
						MeasureSummary empty = new MeasureSummary();
						empty.setKey(DateUtil.formatDate(previousDate));
						groups.add(empty);
						continue;
					}
					
					break;
				}
			}
			
			groups.add(mss);
			
		}
		// A single entry gets an empty summary for the previous day appended, so the result holds
		// at least two points: a lone 10th gains an empty 9th.
		if(groups.size()==1){
			Date lastDate = MeasureSummary.getDayKeyTime(groups.get(groups.size()-1));
			Date previousDate = DateUtil.addDays(lastDate, -1);
			MeasureSummary mss = new MeasureSummary();
			mss.setKey(DateUtil.formatDate(previousDate));
			groups.add(mss);
		}
	
	}
	
	/**
	 * Month form of addDataDay. Gaps step back one month through previousMonth and use formatMonth
	 * keys: a last group of March and data from January add an empty February.
	 */
	public static final void addDataMonth(List<MeasureSummary> groups, List<MeasureSummary> datas){
		if(groups==null || datas==null) return;
		
		Date dateCur = new Date();
		for(MeasureSummary mss : datas){
			Date dataDate = MeasureSummary.getMonthKeyTime(mss);
			if(groups.size()==0 && dataDate.compareTo(dateCur)<0 && !DateUtil.isThisMonth(dataDate.getTime())){
				MeasureSummary empty = new MeasureSummary();
				empty.setKey(DateUtil.formatMonth(new Date()));
				groups.add(empty);
				
			}
			
			if(groups.size()!=0){
				while(true){
					Date lastDate = MeasureSummary.getMonthKeyTime(groups.get(groups.size()-1));
					Date previousDate = DateUtil.previousMonth(lastDate);
					if(previousDate.compareTo(dataDate)>0 && !DateUtil.isSameMonth(dataDate, previousDate)){
						MeasureSummary empty = new MeasureSummary();
						empty.setKey(DateUtil.formatMonth(previousDate));
						groups.add(empty);
						continue;
					}
					
					break;
				}
			}
			
			groups.add(mss);
			
		}
		// Same two-point rule as the day form, using the previous month.
		if(groups.size()==1){
			Date lastDate = MeasureSummary.getMonthKeyTime(groups.get(groups.size()-1));
			Date previousDate = DateUtil.previousMonth(lastDate);
			MeasureSummary mss = new MeasureSummary();
			mss.setKey(DateUtil.formatMonth(previousDate));
			groups.add(mss);
		}
	
	}

	/**
	 * Week form of addDataDay. Each gap step goes back seven days and the empty entry is keyed by
	 * getWeekNumber: data three weeks before the last group adds the two weeks between them.
	 */
	public static final void addDataWeek(List<MeasureSummary> groups, List<MeasureSummary> datas){
		if(groups==null || datas==null) return;
		
		Date dateCur = new Date();
		for(MeasureSummary mss : datas){
			Date dataDate = MeasureSummary.getWeekKeyTime(mss);
			if(groups.size()==0 && dataDate.compareTo(dateCur)<0 && !DateUtil.isThisWeek(dataDate.getTime())){
				MeasureSummary empty = new MeasureSummary();
				empty.setKey(DateUtil.getWeekNumber(new Date()));
				groups.add(empty);
				
			}
			
			if(groups.size()!=0){
				while(true){
					Date lastDate = MeasureSummary.getWeekKeyTime(groups.get(groups.size()-1));
					Date previousDate = DateUtil.addDays(lastDate, -7);
					if(previousDate.compareTo(dataDate)>0 && !DateUtil.isSameWeek(dataDate, previousDate)){
						MeasureSummary empty = new MeasureSummary();
						empty.setKey(DateUtil.getWeekNumber(previousDate));
						groups.add(empty);
						continue;
					}
					
					break;
				}
			}
			
			groups.add(mss);
			
		}
		if(groups.size()==1){
			Date lastDate = MeasureSummary.getWeekKeyTime(groups.get(groups.size()-1));
			Date previousDate = DateUtil.addDays(lastDate, -7);
			MeasureSummary mss = new MeasureSummary();
			mss.setKey(DateUtil.getWeekNumber(previousDate));
			groups.add(mss);
		}
	
	}
	
	/**
	 * Creates the summary for a key on first use and then appends the record to its data list.
	 * Records that share a key collect in one summary, in the order they were seen.
	 */
	public static final void fillMap(Map<String, MeasureSummary> mss, String key, BodyMeasure bm){
		MeasureSummary bmss = mss.get(key);
		if(bmss==null){
			bmss =  new MeasureSummary();
			bmss.setKey(key);
			mss.put(key, bmss);
		}
		bmss.getData().add(bm);
	}

	/**
	 * Returns copies of the records whose getBfr value is non-zero, in their original order, or an
	 * empty list for null or empty input. The loop walks backwards and inserts at the head, which
	 * preserves the order.
	 */
	public static final LinkedList<BodyMeasure> getBfrBmsFixed(List<BodyMeasure> bms) {
		
		LinkedList<BodyMeasure> lastBms = new LinkedList<BodyMeasure>();
		if(bms==null || bms.size()<=0){
		}else{
			
			List<BodyMeasure> nBms = JsonUtil.copyList(bms, BodyMeasure.class);
			
			for(int i=nBms.size()-1;i>=0;i--){
				BodyMeasure bm=nBms.get(i);
				if(bm.getBfr()==0.0) continue;
				lastBms.add(0,bm);
			}
		}
		return lastBms;
	}
	/**
	 * Same as getBfrBmsFixed, but drops records whose weight is zero.
	 */
	public static final LinkedList<BodyMeasure> getWeightBmsFixed(List<BodyMeasure> bms) {
		
		LinkedList<BodyMeasure> lastBms = new LinkedList<BodyMeasure>();
		if(bms==null || bms.size()<=0){
		}else{
			
			List<BodyMeasure> nBms = JsonUtil.copyList(bms, BodyMeasure.class);
			
			for(int i=nBms.size()-1;i>=0;i--){
				BodyMeasure bm=nBms.get(i);
				if(bm.getWeight()==0.0) continue;
				lastBms.add(0,bm);
			}
		}
		return lastBms;
	}	
	/**
	 * Copies the records and keeps those the filter accepts. A null filter keeps them all.
	 */
	public static final ArrayList<BodyMeasure> getLengthBmsFixed(List<BodyMeasure> bms, RecordFilter rf) {
		ArrayList<BodyMeasure> lastBms = new ArrayList<BodyMeasure>();
		if(bms==null || bms.size()<=0){
		}else{
			
			List<BodyMeasure> nBms = JsonUtil.copyList(bms, BodyMeasure.class);
			
			for(BodyMeasure bm : nBms){
				if(rf!=null && !rf.matches(bm)) continue;
				
				lastBms.add(bm);
			}
		}
		return lastBms;
	}	
	
	
	/**
	 * Buckets records by getDayKey, resets the summaries, and sorts the keys in descending string
	 * order. The result is newest first only if day keys sort by date as text.
	 */
	public static final List<MeasureSummary> groupByDay(List<BodyMeasure> bms, boolean shouldFill){
		Map<String, MeasureSummary> mss = new LinkedHashMap<>();
		for(BodyMeasure bm : bms){
			fillMap(mss, bm.getDayKey(), bm);
		}
		
		List<MeasureSummary> stats = new ArrayList<>(mss.values());
		
		MeasureSummary.reset(stats);

		Collections.sort(stats,new Comparator<MeasureSummary>(){
			@Override
			public int compare(MeasureSummary s1,MeasureSummary s2){
				return s2.getKey().compareTo(s1.getKey());
			}
		});
		if(shouldFill){
			stats.size();
		}
		
		return stats;
	}
	public static final List<MeasureSummary> groupByWeek(List<BodyMeasure> bms, boolean shouldFill){
		Map<String, MeasureSummary> mss = new LinkedHashMap<>();
		for(BodyMeasure bm : bms){
			fillMap(mss, bm.getWeekKey(), bm);
		}
		
		List<MeasureSummary> stats = new ArrayList<MeasureSummary>(mss.values());
		
		MeasureSummary.reset(stats);

		Collections.sort(stats,new Comparator<MeasureSummary>(){

			@Override
			public int compare(MeasureSummary s1, MeasureSummary s2) {
				try{
					// Week keys are compared as integers, largest first. If either key fails to
					// parse, the pair compares as equal.
					Integer i1 = Integer.parseInt(s1.getKey());
					Integer i2 = Integer.parseInt(s2.getKey());
					return i2.compareTo(i1);
				}catch(Exception e){
					return 0;
				}
			}
			
		});
		if(shouldFill){
			stats.size();
		}
		
		return stats;
	}
	/**
	 * Buckets records by getMonthKey, with the same reset and the same descending string sort as
	 * groupByDay.
	 */
	public static final List<MeasureSummary> groupByMonth(List<BodyMeasure> bms, boolean shouldFill){
		Map<String, MeasureSummary> mss = new LinkedHashMap<>();
		for(BodyMeasure bm : bms){
			fillMap(mss, bm.getMonthKey(), bm);
		}
		
		List<MeasureSummary> stats = new ArrayList<MeasureSummary>(mss.values());
		
		MeasureSummary.reset(stats);

		Collections.sort(stats,new Comparator<MeasureSummary>(){

			@Override
			public int compare(MeasureSummary s1, MeasureSummary s2) {
				return s2.getKey().compareTo(s1.getKey());
			}
			
		});
		if(shouldFill){
			stats.size();
		}
		
		return stats;
	}
	/**
	 * Buckets records by getYearKey and sorts the year keys in descending string order.
	 */
	public static final List<MeasureSummary> groupByYear(List<BodyMeasure> bms, boolean shouldFill){
		Map<String, MeasureSummary> mss = new LinkedHashMap<>();
		for(BodyMeasure bm : bms){
			fillMap(mss, bm.getYearKey(), bm);
		}
		
		List<MeasureSummary> stats = new ArrayList<MeasureSummary>(mss.values());
		
		MeasureSummary.reset(stats);

		Collections.sort(stats,new Comparator<MeasureSummary>(){

			@Override
			public int compare(MeasureSummary s1, MeasureSummary s2) {
				return s2.getKey().compareTo(s1.getKey());
			}
			
		});
		if(shouldFill){
			stats.size();
		}
		
		return stats;
	}
	
	/**
	 * Sorts the list in place by date, newest first. A null list is left alone.
	 */
	public static final void sort(List<BodyMeasure> bms){
		if(bms!=null) Collections.sort(bms, new Comparator<BodyMeasure>(){
			@Override
			public int compare(BodyMeasure m1, BodyMeasure m2){
				return m2.getDate().compareTo(m1.getDate());
			}
		 });
	}
}
