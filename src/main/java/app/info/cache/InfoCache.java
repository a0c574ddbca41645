/*
 * Holds user info records keyed by their info id; set replaces all contents under this object's
 * lock, and a null list leaves the cache empty.
 */
package app.info.cache;

import app.model.UserInfoRecord;
import app.program.OrderedMap;

import java.util.List;

public class InfoCache extends OrderedMap<Integer, UserInfoRecord>
{

	public InfoCache()
	{
	}

	public synchronized void set(List<UserInfoRecord> records)
	{
		clear();
		if (records != null)
		{
			for (UserInfoRecord userInfoRecord : records)
			{
				put(userInfoRecord.getInfoId(), userInfoRecord);
			}
		}
	}
}
