/*
 * Turns a string of day names into one string ordered Monday to Sunday. splitDayString splits the
 * trimmed input into tokens and maps each token through the table chosen by isEn (weekday or
 * enday). It then passes the array to initDays, which ranks each token, bubble-sorts by rank and
 * joins the tokens with no separator.
 */
package com.tordelin.electricity.activity.view;

import java.util.HashMap;

/**
 * 按星期顺序排序
* @ClassName: DayOrder 
*
 */
public class DayOrder {
	
	public static String[] weekday = {"","","","","","",""};
	public static String[] enday = {"Monday","Tuesday","","Thus","Friday","","Sunday"};
	/**
	 * 按照周一到周日顺序显示的工具
	 * @param isEn
	 * @param temp
	 * @return
	 */
	public static String splitDayString(boolean isEn,String temp) {
		// Tokens are replaced in place in this array; a token that matches no entry is kept
		// unchanged.
		String[] allDays = temp.trim().split("");
		if(!isEn){
			for(int j=0;j<allDays.length;j++){
				if(allDays[j].equals("")){
					allDays[j] = weekday[0];
				}else if(allDays[j].equals("")){
					allDays[j] = weekday[1];
				}else if(allDays[j].equals("")){
					allDays[j] = weekday[2];
				}else if(allDays[j].equals("")){
					allDays[j] = weekday[3];
				}else if(allDays[j].equals("")){
					allDays[j] = weekday[4];
				}else if(allDays[j].equals("")){
					allDays[j] = weekday[5];
				}else if(allDays[j].equals("")){
					allDays[j] = weekday[6];
				}
			}
		}else{
			for(int j=0;j<allDays.length;j++){
				if(allDays[j].equals("Monday")){
					allDays[j] = enday[0];
				}else if(allDays[j].equals("Tuesday")){
					allDays[j] = enday[1];
				}else if(allDays[j].equals("")){
					allDays[j] = enday[2];
				}else if(allDays[j].equals("Thus")){
					allDays[j] = enday[3];
				}else if(allDays[j].equals("Friday")){
					allDays[j] = enday[4];
				}else if(allDays[j].equals("")){
					allDays[j] = enday[5];
				}else if(allDays[j].equals("Sunday")){
					allDays[j] = enday[6];
				}
			}
		}
		
		
		return initDays(allDays);
	}

	/**
	 * 按照天的序列重新排列
	 * @param days
	 * @return
	 */
	private static String initDays(String[] days) {
		// A null or empty array yields an empty string.
		StringBuffer buffer = new StringBuffer();
		
		if(days!=null && days.length>0){
			
			HashMap<String, Integer> dayMap = new HashMap<String, Integer>();
			
			for(String day:days){
				
				// The rank is the table index plus one, and the first matching index wins. A token
				// that matches neither table gets -1, so it sorts ahead of every known day.
				if (day.equals(weekday[0]) || day.equals(enday[0])) {
					dayMap.put(day, 1);
				}else if (day.equals(weekday[1]) || day.equals(enday[1])) {
					dayMap.put(day, 2);
				}else if (day.equals(weekday[2]) || day.equals(enday[2])) {
					dayMap.put(day, 3);
				}else if (day.equals(weekday[3]) || day.equals(enday[3])) {
					dayMap.put(day, 4);
				}else if (day.equals(weekday[4]) || day.equals(enday[4])) {
					dayMap.put(day, 5);
				}else if (day.equals(weekday[5]) || day.equals(enday[5])) {
					dayMap.put(day, 6);
				}else if (day.equals(weekday[6]) || day.equals(enday[6])) {
					dayMap.put(day, 7);
				}else{
					dayMap.put(day, -1);
				}
			}
			
			// Bubble sort on the caller's own array, so that array is left reordered. Equal ranks
			// are never swapped. For example, {"Friday", "Monday"} ranks 5 and 1, so the two swap
			// and the result is "MondayFriday".
			for(int i=0;i<days.length-1;i++){
				for(int j=0;j<days.length-i -1;j++){
					
					// Every token was put into dayMap above, so neither lookup returns null here.
					if(dayMap.get(days[j])>dayMap.get(days[j+1])){
						String temp = days[j];
						days[j]=days[j+1];
						days[j+1]=temp;
					}
					
				}
			}
			
			
			for(int k =0;k<days.length;k++){
				buffer.append(days[k]);
			}
			
		}
		
		return buffer.toString();
	}
}
