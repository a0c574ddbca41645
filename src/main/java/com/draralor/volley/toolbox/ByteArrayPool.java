package com.draralor.volley.toolbox;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 可重复使用的字节 Buffer (byte[]) 池
 * 作用：如果无此要求，请创建另一个新的 byte[] 来使用，但是是不可重复使用的
 */
public class ByteArrayPool {
    /** The buffer pool, arranged both by last use and by buffer size */
    private List<byte[]> recentBuffers = new LinkedList<byte[]>();

    /** 以 字节 大小排好序的 以便 重复使用 */
    private List<byte[]> buffersBySize = new ArrayList<byte[]>(64);

    /** 该 Pool 池的总size */
    private int currentSize = 0;

    /**
     * byte[] 按照长度升序排序
     */
    protected static final Comparator<byte[]> sizeComparator = new Comparator<byte[]>() {
        @Override
        public int compare(byte[] lhs, byte[] rhs) {
            // Lengths are never negative, so the subtraction cannot overflow.
            return lhs.length - rhs.length;
        }
    };

    /** 总共允许容纳的 byte[] 的 size */
    private final int sizeLimit;

    public ByteArrayPool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    /**
     * 至少是给定大小的建立，当然你也可以重新使用对象的池
     * buffersBySize时使用一个简单的最佳匹配算法
     */
    public synchronized byte[] getBuffer(int len) {
        // buffersBySize is ascending, so the first fit is the smallest buffer that is large
        // enough. The result may be longer than len.
        for (int i = 0; i < buffersBySize.size(); i++) {
            byte[] buf = buffersBySize.get(i);
            if (buf.length >= len) {
                currentSize -= buf.length;
                buffersBySize.remove(i);
                recentBuffers.remove(buf);
                return buf;
            }
        }
        return new byte[len];
    }

    /**
     * 返回 Buffer 到 Pool 里，若 Pool 里空间不足，则去掉最不经常使用的 Buffer 直到空间足够
     */
    public synchronized void returnBuffer(byte[] buf) {
        // A buffer larger than the whole limit would be evicted at once, so it is not pooled.
        if (buf == null || buf.length > sizeLimit) {
            return;
        }
        recentBuffers.add(buf);
        int pos = Collections.binarySearch(buffersBySize, buf, sizeComparator);
        // A miss returns -(insertion point) - 1. For example, lengths [4, 8, 16] with 10 gives -3,
        // so it is inserted at 2.
        if (pos < 0) {
            pos = -pos - 1;
        }
        buffersBySize.add(pos, buf);// 把 buf 按照 升序排列 add 到 该 List 中
        currentSize += buf.length;
        trimToSize();
    }

    /**
     * 去掉最不经常使用的 Buffer 直到空间足够
     */
    private synchronized void trimToSize() {
        while (currentSize > sizeLimit) {
            // recentBuffers holds buffers in return order, so the least recently returned ones are
            // evicted first.
            byte[] buf = recentBuffers.remove(0);
            buffersBySize.remove(buf);
            currentSize -= buf.length;
        }
    }
}
