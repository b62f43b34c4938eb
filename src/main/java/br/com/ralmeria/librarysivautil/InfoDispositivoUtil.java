/*
 * Reads battery and memory state. Battery data comes from the sticky ACTION_BATTERY_CHANGED
 * broadcast: registering a null receiver returns the last intent and keeps no registration. Memory
 * figures are in whole megabytes, using integer division by bytesToMb. The static fields hold the
 * last value read and are shared by all callers.
 */
package br.com.ralmeria.librarysivautil;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class InfoDispositivoUtil {


    public static final long bytesToMb = 1024L*1024L;

    private static long availableMegs;
	
	private static float batteryPct;
    private static int status;

    public static boolean isCharging(Context ac) {

    	Intent receiver = ac.registerReceiver(null, new IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED));

		status = receiver.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

	    // A full battery also counts as charging.
	    return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

    }
    
	public static float getNvBateria(Context ac){
		
		Intent receiver = ac.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		
	    // The raw EXTRA_LEVEL is returned without dividing by EXTRA_SCALE. It is -1 when the
	    // intent has no level.
	    int level = receiver.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);	
		
	    batteryPct=level;
	    
	    return batteryPct;
	}
        
    /**
     * Adds 100 while charging, so one float carries both facts. For example, level 80 while
     * charging gives 180. Any exception gives 0.
     */
    public static float getNvBateriaCharging(Context ac) {

        float bateria = 0;

        try {
            bateria = getNvBateria(ac);

            if(isCharging(ac)){
                bateria+=100f;
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return bateria;
    }

    public static long getMemDiscoDisponivel(Context ac) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) ac.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        // availMem is the system-wide free RAM reported by ActivityManager.
        availableMegs = memoryInfo.availMem / InfoDispositivoUtil.bytesToMb;
        return availableMegs;
    }

    /**
     * Returns the heap still free before the VM's limit. For example, a 256 MB max with 100 MB
     * used gives 156.
     */
    public static long getMemHeapDisponivel(Context ac) {


        final Runtime runtime = Runtime.getRuntime();
        final long usedMemInMB=(runtime.totalMemory() - runtime.freeMemory()) / InfoDispositivoUtil.bytesToMb;
        final long maxHeapSizeInMB=runtime.maxMemory() / InfoDispositivoUtil.bytesToMb;
        final long availHeapSizeInMB = maxHeapSizeInMB - usedMemInMB;
        return availHeapSizeInMB;
    }

    public static boolean isMemoryDangerLevel(){

        final Runtime runtime = Runtime.getRuntime();
        final long usedMemInMB=(runtime.totalMemory() - runtime.freeMemory()) / InfoDispositivoUtil.bytesToMb;
        final long maxHeapSizeInMB=runtime.maxMemory() / InfoDispositivoUtil.bytesToMb;
        // Both values are cut to whole MB before the division. For example, 170 of 256 is about
        // 66.4 percent, so it reaches the 66 threshold.
        double porcentagem = (double)usedMemInMB/(double)maxHeapSizeInMB*100;

        return porcentagem >= 66;

    }

}
