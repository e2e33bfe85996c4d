/*
 * Generates a synthetic XML event log whose size is a share of a 4,000,000-character baseline,
 * mixing a short and a long fixed event template. main takes a small-entry percentage and a
 * total-size percentage. It first estimates how many small and large entries fit into their shares
 * of that budget, then writes exactly those counts in random order to a new file and reports the
 * written size against the estimate. Both template builders share the static LogCount, so event
 * numbers run in sequence across the file in the order the entries are generated.
 */
package com.seltelin.test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Random;

public class SmcLogGenerate {

	/**
	 * Output stream for the generated log; it is opened and written only by main.
	 */
	private static FileOutputStream fOut;

	/**
	 * Running event number shared by getLargeEntry and getSmallEntry; each call embeds the current
	 * value and then increments it, so numbers follow generation order within one run.
	 */
	private static int LogCount = 0;

	/**
	 * Baseline against which the character budget, the reported log size percentage and the
	 * deviation are measured.
	 */
	private static double MAGIC_NUMBER = 4000000.0; //4MB
	
	private static double ROLL_THRESH = MAGIC_NUMBER*.9;
	private static double WARN_THRESH = MAGIC_NUMBER*.75;

	/**
	 * Expects two numeric arguments: args[0] is the percentage of the budget given to small
	 * entries, and args[1] is the total budget as a percentage of MAGIC_NUMBER. A missing or
	 * non-numeric argument throws before the try block, so it ends the program with an uncaught
	 * exception.
	 */
	public static void main(String[] args) 
	{
		new SmcLogGenerate();
		int small_entries=0;
		int large_entries=0;
		double percent_magic_number_below = 100.0;
		
		double percent_below_magic_number = (double)Double.parseDouble(args[0]);
		double percent_total_above_warn_level = (double)Double.parseDouble(args[1]);
		// Character budget for the whole log; for example args[1] = 50 gives 2,000,000.
		double total_chars = MAGIC_NUMBER * (percent_total_above_warn_level/100.0);
		
		// Share left for large entries; for example args[0] = 30 leaves 70.
		double percent_above_magic_number = 100.0 - percent_below_magic_number;
		
		// estimated byte length of one generated entry
		final int LARGE_ENTRY_LENGTH = 6768;
		final int SMALL_ENTRY_LENGTH = 243;
	
		int isLargeNext = 1;

		// Fractions of the budget: with args[0] = 30, per_sm_ent is 0.3 and per_lg_ent is 0.7; the
		// loops below use per_sm_ent and 1.0 - per_sm_ent.
		double per_sm_ent = ((double)percent_below_magic_number/100.0);
		double per_lg_ent = ((double)percent_above_magic_number/100.0);
		double per_magic_number = (double)percent_magic_number_below/100.0;
				
		int count = 0;

		String v1="";
		int l1 =0;
		int l2 =0;

		// Counts the small entries that fit into total_chars * per_sm_ent, adding
		// SMALL_ENTRY_LENGTH to l1 for each one. The test also adds v1's length, which grows each
		// pass by the digits of count ("0", "01", "012", ...), so the loop stops somewhat before a
		// plain 243-per-entry estimate would. With a zero small budget the first pass already
		// fails (0 + 1 > 0), leaving small_entries at 0.
		while(true)
		{
			v1 = v1 + "" + (count);
			count++;

			if((l1 + v1.length()) > (total_chars*per_sm_ent))
			{
				// Folds the extra v1 length into l1 so that l1 carries the small-entry estimate
				// into the second loop; l2 is still 0 at this point.
				l1 = l2 + l1 + v1.length();
			
				// Resets v1 so the large-entry loop starts its extra term from empty; count is not
				// reset, so v1 resumes from the next number.
				v1 = "";
				l2 = 0;
				break;
			}
			small_entries++;
			l1 = l1 + SMALL_ENTRY_LENGTH;
		}

		// Same scheme for large entries against the rest of the budget, with 6768 characters per
		// entry tracked in l2.
		while(true)
		{
			v1 = v1 + "" + (count);
			count++;
			if((l2 + v1.length()) > (total_chars*(1.0-per_sm_ent)))
			{
				// l1 now holds the expected total size of the log
				l1 = l1 + l2 + v1.length();
				v1 = "";
				break;
			}
			large_entries++;
			l2 = l2 + LARGE_ENTRY_LENGTH;
		}

		System.out.println("Magic Number:\t\t"+MAGIC_NUMBER);
		// Percentages are truncated to int for display, so 33.3% small shows as 33% and large as
		// 66%; floating rounding can also drop a whole number, since 0.29 * 100.0 is slightly
		// below 29 and prints 28.
		System.out.println("Small Entries:\t\t"+small_entries+" ("+((int)(per_sm_ent*100.0))+"%)");
		System.out.println("Large Entries:\t\t"+large_entries+" ("+((int)(100.0-(per_sm_ent*100.0)))+"%)");
		
		// This call advances LogCount by one before any entry is written, so the first event in
		// the file carries number 1.
		byte[] data = getLargeEntry().getBytes();
		
		int TOTAL_CHARS = 0;

		try
		{
			// The name embeds the truncated small and large percentages; for example args[0] = 30
			// gives generated_30_70_event_log.log in the working directory.
			File f = new File("generated_"+((int)(per_sm_ent*100.0))+"_"+((int)(100.0-(per_sm_ent*100.0)))+"_event_log.log");
			// Removes any earlier output of the same name before the stream is opened.
			f.delete();
			System.out.println("Creating file\t\t"+f.getAbsoluteFile());
			fOut = new FileOutputStream(f);
			Date _runDate = new Date();
			// Seeded with the current time, so the interleaving of small and large entries differs
			// between runs while their counts stay fixed.
			Random rand = new java.util.Random(_runDate.getTime());
			// Runs until both counts reach zero. Once one kind is used up, draws of that kind
			// write nothing and the loop simply draws again, so the tail of the file holds only
			// the remaining kind.
			while( ((large_entries+small_entries) > 0) )
			{	
				boolean isSmall = rand.nextBoolean();

				if(isSmall)
				{
					if(small_entries > 0)
					{
						byte e[] = getSmallEntry().getBytes();
						fOut.write(e);
						// Counts the bytes actually written; each entry's length varies with the
						// digits of its embedded event number, so this total can differ from the
						// 243 and 6768 estimates.
						TOTAL_CHARS += e.length;
						small_entries--;
					}
				}
				else
				{
					if(large_entries > 0)
					{
						byte e[] = getLargeEntry().getBytes();
						fOut.write(e);
						TOTAL_CHARS += e.length;
						large_entries--;
					}
				}
			}
			System.out.println("Chars in log:\t\t"+TOTAL_CHARS);
			// Written size as a whole percentage of MAGIC_NUMBER, truncated toward zero.
			System.out.println("Log size:\t\t"+((int)((TOTAL_CHARS/MAGIC_NUMBER)*100))+"%");		
			// Relative gap between the estimate in l1 and the bytes written, positive when the
			// estimate was larger; l1 is at least 2, so if nothing was written the double division
			// gives Infinity.
			System.out.println("Percent Deviation: \t"+ (((double)(l1-TOTAL_CHARS))/((double)(TOTAL_CHARS))*100.0));
			return;
				

		} 
		catch (Exception e)
		{
			// An I/O failure while creating or writing the file is printed and main ends; entries
			// already written remain in the file.
			e.printStackTrace();
		}
	}

	/**
	 * Returns one fixed multi-line event with a memory-warning detail and 44 process records
	 * (process0 to process43). Only EventNumber varies: it is taken from LogCount, which is then
	 * incremented. The buffer starts at 6769 characters and grows if the text is longer.
	 */
	private static String getLargeEntry()
	{
		StringBuffer sb = new StringBuffer(6769);
		sb.append("<Event>\n");

		sb.append("<EventDate>1074270199859</EventDate>\n");
		sb.append("	<EventNumber>"+LogCount+"</EventNumber>\n");
		sb.append("	<EventType>5</EventType>\n");

		sb.append("		<IpAddress>192.168.200.109</IpAddress>\n");
		sb.append("		<MachieneName>lion64</MachieneName>\n");
		sb.append("		<Details>lion64 (192.168.200.109) Fri Jan 16 11:23:19 EST 2004: Physical Memory Utilization [Total Physical Memory %] 70 exceeded warning threshold 50</Details>\n");

		sb.append("		<process0id>0</process0id>\n");
		sb.append("		<process0mem>0</process0mem>\n");
		sb.append("		<process0cpu>0</process0cpu>\n");
		sb.append("		<process0name>System Idle Process</process0name>\n");

		sb.append("		<process1id>4</process1id>\n");
		sb.append("		<process1mem>5168</process1mem>\n");
		sb.append("		<process1cpu>0</process1cpu>\n");
		sb.append("		<process1name>System</process1name>\n");

		sb.append("		<process2id>372</process2id>\n");
		sb.append("		<process2mem>1280</process2mem>\n");
		sb.append("		<process2cpu>0</process2cpu>\n");
		sb.append("		<process2name>smss.exe</process2name>\n");

		sb.append("		<process3id>420</process3id>\n");
		sb.append("		<process3mem>8392</process3mem>\n");
		sb.append("		<process3cpu>0</process3cpu>\n");
		sb.append("		<process3name>csrss.exe</process3name>\n");

		sb.append("		<process4id>444</process4id>\n");
		sb.append("		<process4mem>24960</process4mem>\n");
		sb.append("		<process4cpu>0</process4cpu>\n");
		sb.append("		<process4name>winlogon.exe</process4name>\n");

		sb.append("		<process5id>488</process5id>\n");
		sb.append("		<process5mem>8808</process5mem>\n");
		sb.append("		<process5cpu>0</process5cpu>\n");
		sb.append("		<process5name>services.exe</process5name>\n");

		sb.append("		<process6id>500</process6id>\n");
		sb.append("		<process6mem>21368</process6mem>\n");
		sb.append("		<process6cpu>0</process6cpu>\n");
		sb.append("		<process6name>lsass.exe</process6name>\n");

		sb.append("		<process7id>708</process7id>\n");
		sb.append("		<process7mem>8056</process7mem>\n");
		sb.append("		<process7cpu>0</process7cpu>\n");
		sb.append("		<process7name>svchost.exe</process7name>\n");

		sb.append("		<process8id>756</process8id>\n");
		sb.append("		<process8mem>11288</process8mem>\n");
		sb.append("		<process8cpu>0</process8cpu>\n");
		sb.append("		<process8name>svchost.exe</process8name>\n");

		sb.append("		<process9id>820</process9id>\n");
		sb.append("		<process9mem>10656</process9mem>\n");
		sb.append("		<process9cpu>0</process9cpu>\n");
		sb.append("		<process9name>svchost.exe</process9name>\n");

		sb.append("		<process10id>856</process10id>\n");
		sb.append("		<process10mem>6040</process10mem>\n");
		sb.append("		<process10cpu>0</process10cpu>\n");
		sb.append("		<process10name>svchost.exe</process10name>\n");

		sb.append("		<process11id>876</process11id>\n");
		sb.append("		<process11mem>46936</process11mem>\n");
		sb.append("		<process11cpu>10</process11cpu>\n");
		sb.append("		<process11name>svchost.exe</process11name>\n");

		sb.append("		<process12id>1068</process12id>\n");
		sb.append("		<process12mem>13288</process12mem>\n");
		sb.append("		<process12cpu>0</process12cpu>\n");
		sb.append("		<process12name>spoolsv.exe</process12name>\n");

		sb.append("		<process13id>1096</process13id>\n");
		sb.append("		<process13mem>12920</process13mem>\n");
		sb.append("		<process13cpu>0</process13cpu>\n");
		sb.append("		<process13name>msdtc.exe</process13name>\n");

		sb.append("		<process14id>1352</process14id>\n");
		sb.append("		<process14mem>5216</process14mem>\n");
		sb.append("		<process14cpu>0</process14cpu>\n");
		sb.append("		<process14name>svchost.exe</process14name>\n");

		sb.append("		<process15id>1404</process15id>\n");
		sb.append("		<process15mem>36704</process15mem>\n");
		sb.append("		<process15cpu>0</process15cpu>\n");
		sb.append("		<process15name>inetinfo.exe</process15name>\n");

		sb.append("		<process16id>1436</process16id>\n");
		sb.append("		<process16mem>3344</process16mem>\n");
		sb.append("		<process16cpu>0</process16cpu>\n");
		sb.append("		<process16name>svchost.exe</process16name>\n");

		sb.append("		<process17id>1732</process17id>\n");
		sb.append("		<process17mem>11024</process17mem>\n");
		sb.append("		<process17cpu>0</process17cpu>\n");
		sb.append("		<process17name>snmp.exe</process17name>\n");

		sb.append("		<process18id>1760</process18id>\n");
		sb.append("		<process18mem>15704</process18mem>\n");
		sb.append("		<process18cpu>0</process18cpu>\n");
		sb.append("		<process18name>WinVNC.exe</process18name>\n");

		sb.append("		<process19id>1840</process19id>\n");
		sb.append("		<process19mem>8600</process19mem>\n");
		sb.append("		<process19cpu>0</process19cpu>\n");
		sb.append("		<process19name>dfssvc.exe</process19name>\n");

		sb.append("		<process20id>1892</process20id>\n");
		sb.append("		<process20mem>13736</process20mem>\n");
		sb.append("		<process20cpu>0</process20cpu>\n");
		sb.append("		<process20name>mqsvc.exe</process20name>\n");

		sb.append("		<process21id>1976</process21id>\n");
		sb.append("		<process21mem>14312</process21mem>\n");
		sb.append("		<process21cpu>0</process21cpu>\n");
		sb.append("		<process21name>svchost.exe</process21name>\n");

		sb.append("		<process22id>1624</process22id>\n");
		sb.append("		<process22mem>13408</process22mem>\n");
		sb.append("		<process22cpu>0</process22cpu>\n");
		sb.append("		<process22name>wmiprvse.exe</process22name>\n");

		sb.append("		<process23id>2388</process23id>\n");
		sb.append("		<process23mem>37288</process23mem>\n");
		sb.append("		<process23cpu>2</process23cpu>\n");
		sb.append("		<process23name>explorer.exe</process23name>\n");

		sb.append("		<process24id>4036</process24id>\n");
		sb.append("		<process24mem>6656</process24mem>\n");
		sb.append("		<process24cpu>0</process24cpu>\n");
		sb.append("		<process24name>AcroTray.exe</process24name>\n");

		sb.append("		<process25id>2116</process25id>\n");
		sb.append("		<process25mem>6944</process25mem>\n");
		sb.append("		<process25cpu>0</process25cpu>\n");
		sb.append("		<process25name>WZQKPICK.EXE</process25name>\n");

		sb.append("		<process26id>4076</process26id>\n");
		sb.append("		<process26mem>10072</process26mem>\n");
		sb.append("		<process26cpu>0</process26cpu>\n");
		sb.append("		<process26name>svchost.exe</process26name>\n");

		sb.append("		<process27id>3552</process27id>\n");
		sb.append("		<process27mem>16136</process27mem>\n");
		sb.append("		<process27cpu>0</process27cpu>\n");
		sb.append("		<process27name>notepad.exe</process27name>\n");

		sb.append("		<process28id>2204</process28id>\n");
		sb.append("		<process28mem>49440</process28mem>\n");
		sb.append("		<process28cpu>0</process28cpu>\n");
		sb.append("		<process28name>mmc.exe</process28name>\n");

		sb.append("		<process29id>2764</process29id>\n");
		sb.append("		<process29mem>8696</process29mem>\n");
		sb.append("		<process29cpu>0</process29cpu>\n");
		sb.append("		<process29name>taskmgr.exe</process29name>\n");

		sb.append("		<process30id>704</process30id>\n");
		sb.append("		<process30mem>18760</process30mem>\n");
		sb.append("		<process30cpu>0</process30cpu>\n");
		sb.append("		<process30name>IOMETER.exe</process30name>\n");

		sb.append("		<process31id>2304</process31id>\n");
		sb.append("		<process31mem>9672</process31mem>\n");
		sb.append("		<process31cpu>6</process31cpu>\n");
		sb.append("		<process31name>DYNAMO.exe</process31name>\n");

		sb.append("		<process32id>3384</process32id>\n");
		sb.append("		<process32mem>18248</process32mem>\n");
		sb.append("		<process32cpu>0</process32cpu>\n");
		sb.append("		<process32name>wmiprvse.exe</process32name>\n");

		sb.append("		<process33id>3056</process33id>\n");
		sb.append("		<process33mem>10832</process33mem>\n");
		sb.append("		<process33cpu>3</process33cpu>\n");
		sb.append("		<process33name>smaagent.exe</process33name>\n");

		sb.append("		<process34id>3236</process34id>\n");
		sb.append("		<process34mem>5088</process34mem>\n");
		sb.append("		<process34cpu>0</process34cpu>\n");
		sb.append("		<process34name>SMCentralMgr.exe</process34name>\n");

		sb.append("		<process35id>2860</process35id>\n");
		sb.append("		<process35mem>5080</process35mem>\n");
		sb.append("		<process35cpu>0</process35cpu>\n");
		sb.append("		<process35name>SMWebSrv.exe</process35name>\n");

		sb.append("		<process36id>2436</process36id>\n");
		sb.append("		<process36mem>53160</process36mem>\n");
		sb.append("		<process36cpu>0</process36cpu>\n");
		sb.append("		<process36name>java.exe</process36name>\n");

		sb.append("		<process37id>3172</process37id>\n");
		sb.append("		<process37mem>20552</process37mem>\n");
		sb.append("		<process37cpu>0</process37cpu>\n");
		sb.append("		<process37name>java.exe</process37name>\n");

		sb.append("		<process38id>3156</process38id>\n");
		sb.append("		<process38mem>43056</process38mem>\n");
		sb.append("		<process38cpu>0</process38cpu>\n");
		sb.append("		<process38name>IEXPLORE.EXE</process38name>\n");

		sb.append("		<process39id>3452</process39id>\n");
		sb.append("		<process39mem>3576</process39mem>\n");
		sb.append("		<process39cpu>0</process39cpu>\n");
		sb.append("		<process39name>logon.scr</process39name>\n");

		sb.append("		<process40id>1668</process40id>\n");
		sb.append("		<process40mem>4024</process40mem>\n");
		sb.append("		<process40cpu>0</process40cpu>\n");
		sb.append("		<process40name>cmd.exe</process40name>\n");

		sb.append("		<process41id>3544</process41id>\n");
		sb.append("		<process41mem>4024</process41mem>\n");
		sb.append("		<process41cpu>0</process41cpu>\n");
		sb.append("		<process41name>cmd.exe</process41name>\n");

		sb.append("		<process42id>2440</process42id>\n");
		sb.append("		<process42mem>11168</process42mem>\n");
		sb.append("		<process42cpu>40</process42cpu>\n");
		sb.append("		<process42name>java.exe</process42name>\n");

		sb.append("		<process43id>3680</process43id>\n");
		sb.append("		<process43mem>11336</process43mem>\n");
		sb.append("		<process43cpu>39</process43cpu>\n");
		sb.append("		<process43name>java.exe</process43name>\n");

		sb.append("	</Event>\n");

		// The increment comes after the text is built, so the returned entry carries the number
		// from before the increment.
		LogCount++;
		return sb.toString();
	}

	/**
	 * Short fixed event of seven lines; like getLargeEntry, it embeds LogCount and then advances
	 * it.
	 */
	private static String getSmallEntry()
	{
		StringBuffer sb = new StringBuffer(244);
		sb.append("<Event>\n");
		sb.append("	<EventDate>1070562762062</EventDate>\n");
		sb.append("	<EventNumber>"+LogCount+"</EventNumber>\n");
		sb.append("	<EventType>7</EventType>\n");
		sb.append("	<IpAddress>127.0.0.1</IpAddress>\n");
		sb.append("	<MachieneName>Test-Desktop</MachieneName>\n");
		sb.append("	<Details>JS-Desktop(127.0.0.1): Test Message</Details>\n");
		sb.append("</Event>\n");
		LogCount++;
		return sb.toString();
	}
}
