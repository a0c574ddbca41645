/*
 * Stores byte values under string keys in a ring of page files plus one index file, keeping the
 * index as sorted parallel arrays of key hashes and packed locations. put encodes a record into
 * the in-memory current page. When it fills, store writes index and page to disk, advances the
 * page cursor and drops index entries for keys on the page about to be reused. get binary-searches
 * the hash, takes the page from the current page, a round-robin cache or disk, and compares the
 * stored key. initialize must run before put, since it creates the arrays and current page.
 */
package app.cache.store;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Vector;

public class LargeDataFileStore implements KeyValueStore {
	/**
	 * Initial capacity of the index arrays and the step by which putRecord grows them.
	 */
	static int chunkSize = 256;
	/**
	 * An index file claiming more entries than this is discarded on load.
	 */
	static int maxIndexEntries = 100000;
	private short pageCursor;
	/**
	 * Live entries in keys and positions, kept sorted by key so binary search works.
	 */
	private int indexCount;
	private long keys[];
	private long positions[];
	/**
	 * Key hashes written to the current page since the last store, filed under its page number
	 * once saved.
	 */
	private Vector currentPageOffsets;
	private Page currentPage;
	/**
	 * Time of the last failed page save or load; puts are refused for 60 s and page loads for 30 s
	 * after it.
	 */
	private long lastIoErrorTime;
	/**
	 * Pages ahead of the cursor a type 0 store clears at once; the constructor caps it at maxPage
	 * / 2.
	 */
	int pagesToCleanup = 10;
	private int memoryCursor = 0;
	/**
	 * Full-store rule: 0 recycles pages with periodic cleanup, 1 refuses new data, 2 resets
	 * everything.
	 */
	private int type;
	private File directory;
	private String name;
	private short maxPage;
	private int pageSize;
	/**
	 * Maps each saved page number to a Vector of the key hashes stored in it, so reusing a page
	 * drops exactly those entries.
	 */
	private Hashtable offsetsByPage;
	private Page[] pagesInMemory;

	/**
	 * pageSize must stay below 0x00FFFFFF since offsets and lengths are packed into 24 bits each;
	 * nothing is read from disk until initialize.
	 */
	public LargeDataFileStore(int type, File directory, String name, short maxPage, short maxPageInMemory, int pageSize) {
		if (pageSize >= 0x00FFFFFF) {
			throw new IllegalArgumentException("The page size must not exceed 0x00FFFFFF.");
		}
		log("create store name=" + name + ",type=" + type + ",maxPage=" + maxPage + ",maxPageInMemory=" + maxPageInMemory + ",sizeOfEachPage=" + pageSize);
		this.type = type;
		this.directory = directory;
		this.name = name;
		this.maxPage = maxPage;
		this.pageSize = pageSize;
		offsetsByPage = new Hashtable();
		pagesInMemory = new Page[maxPageInMemory];
		if (pagesToCleanup > maxPage / 2) {
			pagesToCleanup = maxPage / 2;
		}
	}

	@Override
	public synchronized void destroy() {
		truncateIndex();
	}

	/**
	 * Looks up by hashCode, so different keys can collide; readRecord rejects a record whose
	 * stored key differs. Any exception truncates the index file, so the next load finds no
	 * entries.
	 */
	@Override
	public synchronized byte[] get(String key) {
		if (key == null) {
			return null;
		}
		try {
			PageSlice ps = locate((long) key.hashCode());
			if (ps != null) {
				return readRecord(ps, key);
			}
		} catch (Exception e) {
			destroy();
		}
		return null;
	}

	/**
	 * Runs loadIndex on a separate thread and waits, so the call returns only once loading ends or
	 * the wait is interrupted.
	 */
	@Override
	public synchronized void initialize() {
		Thread thread = new Thread() {
            public void run() {
                loadIndex();
            }
        };
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException ie) {
		}
	}

	/**
	 * Drops cache, index arrays, page-key map and current page; initialize must run again before
	 * the next put.
	 */
	@Override
	public synchronized void release() {
		clear();
		keys = null;
		positions = null;
		offsetsByPage.clear();
		currentPage = null;
	}

	/**
	 * Removes pages cursor+1 through cursor+pagesToCleanup, wrapping at maxPage: cursor 9, 10
	 * pages to clean and 100 pages gives pages 10 to 19. Their index entries and cached copies go;
	 * files stay until overwritten.
	 */
	private void cleanupRecyclablePages() {
		for (int k = 1; k <= pagesToCleanup; k++) {
			int n = (pageCursor + k) % maxPage;
			removePage(new Short((short) n), true);
		}
	}

	/**
	 * Index layout, little-endian: int page cursor, int entry count, then per entry a long key and
	 * a long position. Arrays get chunkSize spare slots, and each entry is filed under its page in
	 * offsetsByPage.
	 */
	private void loadIndex() {
		RandomAccessFile indexFile_r = null;
		try {
			log("loading " + directory.getAbsolutePath() + "/" + name + "_index");
			File indexFile = new File(directory, name + "_index");
			if (indexFile.exists()) {
				log("index exists");
				indexFile_r = new RandomAccessFile(indexFile, "r");
				byte buf[] = new byte[4];
				indexFile_r.read(buf);
				pageCursor = (short) readIntLE(buf, 0);
				// A type 2 store whose cursor is 0 starts with an empty index and skips the stored
				// entries.
				if (pageCursor == 0 && type == 2) {
					keys = new long[chunkSize];
					positions = new long[chunkSize];
				} else {
					indexFile_r.read(buf);
					indexCount = readIntLE(buf, 0);
					if (indexCount > maxIndexEntries) {
						indexCount = 0;
						pageCursor = 0;
						keys = new long[chunkSize];
						positions = new long[chunkSize];
					} else {
						keys = new long[chunkSize + indexCount];
						positions = new long[chunkSize + indexCount];
						int indexRecordsLength = indexCount * 16;
						byte iBuf[] = new byte[indexRecordsLength];
						indexFile_r.read(iBuf);
						int offset = 0;
						for (int i = 0; i < indexCount; i++) {
							keys[i] = readLongLE(iBuf, offset);
							offset += 8;
							positions[i] = readLongLE(iBuf, offset);
							offset += 8;
							addIndexEntry(keys[i], positions[i], false);
						}
					}
				}
			} else {
				log("index does not exist, create new");
				keys = new long[chunkSize];
				positions = new long[chunkSize];
			}
			// The current page starts empty at the stored cursor, and entries pointing into that
			// page's old file are removed since it will be rewritten.
			currentPage = new Page(pageCursor);
			currentPageOffsets = new Vector();
			removePage(new Short(pageCursor), false);
			log("done");
		} catch (Exception e) {
			log("loading index failed, e=" + e.toString());
		} finally {
			try {
				if (indexFile_r != null)
					indexFile_r.close();
			} catch (Exception ee) {
			}
		}
	}

	private boolean isStoreFull() {
		if (type == 0) {
			return false;
		}
		return pageCursor == maxPage - 1;
	}

	private boolean hadRecentIoError(long duration) {
		return System.currentTimeMillis() - lastIoErrorTime < duration;
	}

	/**
	 * Resets counters and in-memory state only; page and index files are left as they are.
	 */
	private void resetStore() {
		indexCount = 0;
		pageCursor = 0;
		currentPage.pageNumber = 0;
		currentPage.used = 0;
		currentPageOffsets.removeAllElements();
		offsetsByPage.clear();
		clear();
	}

	private void truncateIndex() {
		RandomAccessFile indexFile = null;
		try {
			log("truncate " + directory.getAbsolutePath() + "/" + name + "_index");
			File index = new File(directory, name + "_index");
			indexFile = new RandomAccessFile(index, "rw");
			indexFile.setLength(0);
			log("done");
		} catch (Exception e) {
			log("truncate index file failed, e=" + e.toString());
		} finally {
			try {
				if (indexFile != null) {
					indexFile.close();
				}
			} catch (Exception ee) {
			}
		}
	}

	@Override
	public synchronized void clear() {
		for (int i = 0; i < pagesInMemory.length; i++) {
			pagesInMemory[i] = null;
		}
	}

	/**
	 * Binary-searches each key and closes its gap by shifting later entries left; absent keys are
	 * skipped.
	 */
	private void removeIndexEntries(long offsets[]) {
		for (int i = 0; i < offsets.length; i++) {
			int low = 0;
			int high = indexCount - 1;
			while (low <= high) {
				int mid = low + (high - low) / 2;
				if (keys[mid] < offsets[i]) {
					low = mid + 1;
				} else if (keys[mid] > offsets[i]) {
					high = mid - 1;
				} else {
					System.arraycopy(keys, mid + 1, keys, mid, indexCount - mid - 1);
					System.arraycopy(positions, mid + 1, positions, mid, indexCount - mid - 1);
					indexCount--;
					break;
				}
			}
		}
	}

	/**
	 * True every pagesToCleanup pages for type 0; with 10, at cursors 9, 19, 29.
	 */
	private boolean isCleanupTime() {
		if (type == 0) {
			return pageCursor % pagesToCleanup == pagesToCleanup - 1;
		}
		return false;
	}

	/**
	 * Returns 0 when absent; no real position is 0, since every record holds at least its 4-byte
	 * key length, making the packed length non-zero.
	 */
	private long findOffset(long key) {
		int low = 0;
		int high = indexCount - 1;
		while (low <= high) {
			int mid = low + (high - low) / 2;
			if (keys[mid] < key) {
				low = mid + 1;
			} else if (keys[mid] > key) {
				high = mid - 1;
			} else {
				return positions[mid];
			}
		}
		return 0;
	}

	/**
	 * The low seven bytes are masked; the top byte keeps its sign, which lands in the sign bit
	 * after the shift by 56.
	 */
	public long readLongLE(byte buffer[], int off) {
		long value = 0;
		int i;
		for (i = 0; i < 7; i++) {
			value += ((long) buffer[off + i] & 0xFF) << (i * 8);
		}
		value += ((long) buffer[off + i]) << (i * 8);
		return value;
	}

	/**
	 * Record layout: 4-byte big-endian key length, key bytes in the default charset, then the
	 * value; null if writing fails.
	 */
	private byte[] encodeRecord(String key, byte[] value) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		byte keyBytes[] = key.getBytes();
		byte data[];
		try {
			dos.writeInt(keyBytes.length);
			dos.write(keyBytes);
			dos.write(value);
			data = baos.toByteArray();
		} catch (Throwable t) {
			data = null;
		} finally {
			try {
				baos.close();
			} catch (IOException ex) {
			}
		}
		return data;
	}

	/**
	 * With forIncomingPages set, cached copies of the page go too; then the page's key list leaves
	 * offsetsByPage and each of its keys leaves the index.
	 */
	private void removePage(Short page, boolean forIncomingPages) {
		if (forIncomingPages) {
			for (int i = 0; i < pagesInMemory.length; i++) {
				Page p = pagesInMemory[i];
				if (p != null && p.pageNumber == page.shortValue()) {
					log("remove memory cache for page " + page);
					pagesInMemory[i] = null;
				}
			}
		}
		if (offsetsByPage.containsKey(page)) {
			log("delete page " + page);
			Vector ks = (Vector) offsetsByPage.remove(page);
			if (ks.size() > 0) {
				long keysScheduledForDeletion[] = new long[ks.size()];
				for (int i = 0; i < ks.size(); i++) {
					keysScheduledForDeletion[i] = ((Long) ks.elementAt(i)).longValue();
				}
				removeIndexEntries(keysScheduledForDeletion);
			}
		}
	}

	private void addIndexEntry(long key, long position, boolean newPage) {
		Short page = new Short(pageOf(position));
		if (newPage) {
			// A fresh key in the current page is tracked in currentPageOffsets, which store later
			// files under the page number.
			removePage(page, false);
			addOffset(currentPageOffsets, key);
		} else {
			Vector v;
			if (offsetsByPage.containsKey(page)) {
				v = (Vector) offsetsByPage.get(page);
			} else {
				v = new Vector();
				offsetsByPage.put(page, v);
			}
			addOffset(v, key);
		}
	}

	private void addOffset(Vector vector, long offset) {
		vector.addElement(offset);
	}

	/**
	 * Order: unsaved current page, cache, then disk. A load reuses the slot at memoryCursor, so
	 * with 3 slots filled in order the next load reuses slot 0; a failed load clears the slot and
	 * returns null.
	 */
	private Page getPage(short pageNumber) {
		if (currentPage.pageNumber == pageNumber) {
			return currentPage;
		}
		for (int i = 0; i < pagesInMemory.length; i++) {
			if (pagesInMemory[i] != null && pagesInMemory[i].pageNumber == pageNumber) {
				return pagesInMemory[i];
			}
		}
		if (hadRecentIoError(30000L)) {
			log("there is an IO exception in last 30 seconds, we won't load page " + pageNumber + " for now.");
			return null;
		}
		if (pagesInMemory[memoryCursor] == null) {
			pagesInMemory[memoryCursor] = new Page(pageNumber);
		} else {
			pagesInMemory[memoryCursor].pageNumber = pageNumber;
			pagesInMemory[memoryCursor].used = 0;
		}
		if (pagesInMemory[memoryCursor].load()) {
			Page r = pagesInMemory[memoryCursor];
			memoryCursor = (memoryCursor + 1) % pagesInMemory.length;
			return r;
		} else {
			pagesInMemory[memoryCursor] = null;
			return null;
		}
	}

	/**
	 * offsetOf supplies the length from the low 24 bits. The slice shares the page buffer, which
	 * readRecord copies from before returning.
	 */
	private PageSlice locate(long key) {
		long offset = findOffset(key);
		if (offset == 0) {
			return null;
		}
		short p = pageOf(offset);
		int off = offsetInPage(offset);
		int len = offsetOf(offset);
		Page page = getPage(p);
		if (page == null) {
			return null;
		}
		PageSlice ps = new PageSlice();
		ps.data = page.data;
		ps.offset = off;
		ps.length = len;
		return ps;
	}

	/**
	 * Refuses records larger than a page and, for 60 s after an IO error, all records. When the
	 * current page lacks room, store saves it, or a full store refuses (type 1) or resets (type
	 * 2).
	 */
	public synchronized byte[] putRecord(long key, byte[] data) {
		if (data.length > pageSize) {
			return null;
		}
		if (hadRecentIoError(60000L)) {
			log("there is an IO exception in last 60 seconds, ignore put id=" + key);
			return null;
		}
		if (!currentPage.hasRoom(data)) {
			log("new page in memory is full");
			if (isStoreFull()) {
				if (type == 1) {
					log("store is full, ignore new incoming data");
					return null;
				} else if (type == 2) {
					log("store is full, reset the whole store now, all historical data will be lost");
					resetStore();
				}
			} else {
				store();
			}
		}
		int off = currentPage.used;
		int len = data.length;
		currentPage.append(data);
		long position = packLocation(currentPage.pageNumber, off, len);
		int low = 0;
		int high = indexCount - 1;
		while (low <= high) {
			int mid = low + (high - low) / 2;
			if (keys[mid] < key) {
				low = mid + 1;
			} else if (keys[mid] > key) {
				high = mid - 1;
			} else {
				// If the key already exists, its position is replaced and the key moves from its
				// old page's key list to this page's key list.
				short oldPage = pageOf(positions[mid]);
				positions[mid] = position;
				// Same page: the key is already in currentPageOffsets. The old record bytes stay
				// in their page.
				if (oldPage != currentPage.pageNumber) {
					Vector old = (Vector) offsetsByPage.get(new Short(oldPage));
					if (old != null) {
						old.removeElement(Long.valueOf(key));
					}
					addOffset(currentPageOffsets, key);
				}
				return data;
			}
		}
		// low is the insertion point: keys [3, 7, 9] with key 5 give low 1 and [3, 5, 7, 9]. A
		// full array grows by chunkSize, leaving the gap at low while copying.
		if (indexCount >= keys.length) {
			long newKeys[] = keys;
			long newPositions[] = positions;
			keys = new long[keys.length + chunkSize];
			positions = new long[positions.length + chunkSize];
			System.arraycopy(newKeys, 0, keys, 0, low);
			System.arraycopy(newPositions, 0, positions, 0, low);
			System.arraycopy(newKeys, low, keys, low + 1, newKeys.length - low);
			System.arraycopy(newPositions, low, positions, low + 1, newPositions.length - low);
		} else {
			System.arraycopy(keys, low, keys, low + 1, indexCount - low);
			System.arraycopy(positions, low, positions, low + 1, indexCount - low);
		}
		keys[low] = key;
		positions[low] = position;
		indexCount++;
		addIndexEntry(key, position, true);
		return data;
	}

	/**
	 * Does nothing for an empty page. After a successful save, stale cached copies of that page
	 * number go, its key list is filed, the cursor advances modulo maxPage and the next page's old
	 * entries are removed. A failed save resets the store and truncates the index file.
	 */
	@Override
	public synchronized void store() {
		log("store() start");
		if (currentPage == null || currentPage.used <= 0) {
			return;
		}
		log("new data do exist, go on");
		if (isCleanupTime()) {
			log("pageCursor=" + pageCursor + ",it's time to cleanup next " + pagesToCleanup + " pages");
			long now = System.currentTimeMillis();
			cleanupRecyclablePages();
			log("cleanupRoom4Recycle, using time=" + (System.currentTimeMillis() - now));
		}
		if (currentPage.save()) {
			log("new page saved successfully");
			for (int i = 0; i < pagesInMemory.length; i++) {
				if (pagesInMemory[i] != null && pagesInMemory[i].pageNumber == currentPage.pageNumber) {
					pagesInMemory[i] = null;
				}
			}
			offsetsByPage.put(new Short(currentPage.pageNumber), currentPageOffsets);
			pageCursor = (short) ((pageCursor + 1) % maxPage);
			currentPage.pageNumber = pageCursor;
			currentPage.used = 0;
			currentPageOffsets = new Vector();
			removePage(new Short(pageCursor), true);
		} else {
			log("failed to save page, for robust, reset the whole store");
			resetStore();
			truncateIndex();
		}
	}

	/**
	 * The top byte is not masked, so its sign carries: FF FF FF FF reads as -1.
	 */
	public int readIntLE(byte buffer[], int off) {
		int v1 = buffer[off] & 0xFF;
		int v2 = (buffer[off + 1] & 0xFF) << 8;
		int v3 = (buffer[off + 2] & 0xFF) << 16;
		int v4 = (buffer[off + 3]) << 24;
		return v1 + v2 + v3 + v4;
	}

	/**
	 * Low byte first; writeIntLE does the same with 4 bytes, e.g. 0x01020304 as 04 03 02 01.
	 */
	public void writeLongLE(byte buffer[], long value, int off) {
		for (int i = 0; i < 8; i++) {
			buffer[off + i] = (byte) (0xFF & value);
			value >>= 8;
		}
	}

	public void writeIntLE(byte buffer[], int value, int off) {
		buffer[off] = (byte) (0xFF & value);
		value >>= 8;
		buffer[off + 1] = (byte) (0xFF & value);
		value >>= 8;
		buffer[off + 2] = (byte) (0xFF & value);
		value >>= 8;
		buffer[off + 3] = (byte) (0xFF & value);
	}

	/**
	 * The index key is the string's hashCode widened to long; the record keeps the full key for
	 * readRecord's check.
	 */
	@Override
	public synchronized byte[] put(String key, byte[] data) {
		if (key == null) {
			return null;
		}
		byte[] record = encodeRecord(key, data);
		if (record != null) {
			return putRecord((long) key.hashCode(), record);
		}
		return null;
	}

	/**
	 * Returns the bytes after the prefix and key, slice length minus 4 minus key length; a bad key
	 * length or different stored key gives null.
	 */
	private byte[] readRecord(PageSlice ps, String key) {
		ByteArrayInputStream bais = new ByteArrayInputStream(ps.data, ps.offset, ps.length);
		DataInputStream dis = new DataInputStream(bais);
		try {
			int keyLength = dis.readInt();
			if (keyLength > pageSize || keyLength <= 0) {
				return null;
			}
			byte keyBytes[] = new byte[keyLength];
			dis.read(keyBytes);
			if (key.equals(new String(keyBytes))) {
				int recordLength = ps.length - keyLength - 4;
				byte[] record = new byte[recordLength];
				System.arraycopy(ps.data, ps.offset + 4 + keyLength, record, 0, recordLength);
				return record;
			} else {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
	}

	void log(String msg) {
		System.out.println("AndroidLargeDataFileStore: " + msg);
	}

	/**
	 * These undo packLocation: for page 2, offset 100, length 30, offsetOf gives 30, offsetInPage
	 * 100, pageOf 2.
	 */
	private int offsetOf(long position) {
		return 0x00FFFFFF & (int) position;
	}

	// page number in the top 16 bits, offset in the next 24 bits, length in the low 24 bits
	private long packLocation(int page, int offset, int length) {
		return ((long) page << 48) | ((long) offset << 24) | (long) length;
	}

	private short pageOf(long position) {
		return (short) (0x0000FFFF & ((int) (position >> 48)));
	}

	private int offsetInPage(long position) {
		return 0x00FFFFFF & ((int) (position >> 24));
	}

	class PageSlice {
		byte data[];
		int offset;
		int length;
	}

	/**
	 * One pageSize buffer, with used counting bytes appended so far.
	 */
	class Page {
		int used;
		boolean saved;
		short pageNumber;
		byte data[];

		Page(short pageNumber) {
			this.pageNumber = pageNumber;
			data = new byte[pageSize];
		}

		void append(byte data[]) {
			System.arraycopy(data, 0, this.data, used, data.length);
			used += data.length;
		}

		boolean hasRoom(byte data[]) {
			return used + data.length <= this.data.length;
		}

		/**
		 * A missing page file throws, which load turns into false.
		 */
		void readFile() throws Exception {
			RandomAccessFile file_r = null;
			try {
				log("loading " + directory.getAbsolutePath() + "/" + name + "_" + pageNumber);
				File file = new File(directory, name + "_" + pageNumber);
				file_r = new RandomAccessFile(file, "r");
				if (file.exists()) {
					log("file exists");
					file_r.read(data);
				} else {
					log("file does not exist");
					throw new Exception(directory.getAbsolutePath() + "/" + name + "_" + pageNumber + "does not exist");
				}
				log("done");
			} finally {
				try {
					if (file_r != null) {
						file_r.close();
					}
				} catch (Exception ee) {
				}
			}
		}

		/**
		 * Rewrites the index first, storing cursor + 1, the value store moves to after this save
		 * succeeds, then writes the whole buffer, unused bytes included, to the page file.
		 */
		void writeFile() throws Exception {
			RandomAccessFile index_rw = null;
			try {
				log("Saving " + directory.getAbsolutePath() + "/" + name + "_index");
				File index = new File(directory, name + "_index");
				if (!index.exists()) {
					try {
						File parent = index.getParentFile();
						if (!parent.exists()) {
							parent.mkdirs();
						}
						index.createNewFile();
					} catch (Exception e) {
					}
				}
				index_rw = new RandomAccessFile(index, "rw");
				index_rw.setLength(0);
				byte bufferI[] = new byte[4];
				writeIntLE(bufferI, (pageCursor + 1) % maxPage, 0);
				index_rw.write(bufferI);
				writeIntLE(bufferI, indexCount, 0);
				index_rw.write(bufferI);
				byte bufferL[] = new byte[8];
				for (int i = 0; i < indexCount; i++) {
					writeLongLE(bufferL, keys[i], 0);
					index_rw.write(bufferL);
					writeLongLE(bufferL, positions[i], 0);
					index_rw.write(bufferL);
				}
				log("done");
			} finally {
				try {
					if (index_rw != null) {
						index_rw.close();
					}
				} catch (Exception ee) {
				}
			}
			RandomAccessFile file_rw = null;
			try {
				log("Saving " + directory.getAbsolutePath() + "/" + name + "_" + pageNumber);
				File file = new File(directory, name + "_" + pageNumber);
				if (!file.exists()) {
					try {
						File parent = file.getParentFile();
						if (!parent.exists()) {
							parent.mkdirs();
						}
						file.createNewFile();
					} catch (Exception e) {
					}
				}
				file_rw = new RandomAccessFile(file, "rw");
				file_rw.write(data);
				log("done");
			} finally {
				try {
					if (file_rw != null)
						file_rw.close();
				} catch (Exception ee) {
				}
			}
		}

		/**
		 * Runs writeFile on a separate thread and waits; saved turns true only if writeFile
		 * finished, and failure records the error time.
		 */
		boolean save() {
			saved = false;
			Thread thread = new Thread() {
                public void run() {
                    try {
                        writeFile();
                        saved = true;
                    } catch (Exception ie) {
                        lastIoErrorTime = System.currentTimeMillis();
                        log("Save index file failed, e=" + ie.toString());
                    }
                }
            };
			thread.start();
			try {
				thread.join();
			} catch (InterruptedException ie) {
			}
			return saved;
		}

		boolean load() {
			try {
				readFile();
				return true;
			} catch (Exception e1) {
				log("failed, e=" + e1);
				lastIoErrorTime = System.currentTimeMillis();
				return false;
			}
		}
	}
}
