/*
 * Keeps an ordered list of data sources and a current source, and moves forward or backward
 * through the list, optionally only among sources of a given SourceType. Every switch first sets
 * the new current source, then asks the renderer, held through a weak reference, to mark its
 * texture dirty. If that call returns false, the previous current source is restored. Load results
 * clear the texture-loading flag and are forwarded to an optional listener. After release, switch
 * methods return false, while add, remove, find and start use the null list and fail.
 */
package com.melsatra.insta360.sdk.render.source;

import com.melsatra.insta360.arutils.error.ArutilsException;
import com.melsatra.insta360.arutils.source.DataSource;
import com.melsatra.insta360.arutils.source.SourceType;
import com.melsatra.insta360.arutils.utils.ArLog;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 数据源管理类
 */
public class SourceManager {
    private DataSource currentSource;
    /**
     * Each call on the list is individually synchronized. Sequences such as size-then-get are
     * grouped only inside this class's synchronized methods, which lock the manager itself.
     */
    private List<DataSource> sources = null;
    private boolean textureLoading = false;

    /**
     * The weak reference keeps the renderer collectable. Once it is gone, switches and
     * setModelDirty do nothing, and the switches return false.
     */
    private WeakReference<SourceListener> rendererRef;
    private OnLoadSourceListener listener;

    public SourceManager(SourceListener renderer) {
        sources = Collections.synchronizedList(new CopyOnWriteArrayList<DataSource>());
        rendererRef = new WeakReference<>(renderer);
    }

    public void release() {
        if (sources != null) {
            sources.clear();
            sources = null;
        }
        currentSource = null;
        rendererRef = null;
        listener = null;
    }

    public void setTextureLoading(boolean isLoading) {
        textureLoading = isLoading;
    }

    public boolean isTextureLoading() {
        return textureLoading;
    }

    public void setOnLoadSourceListener(OnLoadSourceListener listener) {
        this.listener = listener;
    }

    public void onLoadSourceFinish(DataSource source) {
        // The flag is cleared before the listener runs, so the listener sees loading as finished.
        textureLoading = false;
        if (listener != null) {
            listener.loadSourceFinish(source);
        }
    }

    public void onLoadSourceError(ArutilsException error) {
        textureLoading = false;
        if (listener != null) {
            listener.loadSourceError(error);
        }
    }

    public DataSource getCurrentSource() {
        return currentSource;
    }

    public void setCurrentSource(DataSource currentSource) {
        this.currentSource = currentSource;
    }

    public synchronized boolean switchNextSource() {
        if (getSourceSize() > 0 && rendererRef != null && rendererRef.get() != null) {
            DataSource lastSource = currentSource;
            // findSource returns −1 when the current source is not in the list. Then (−1 + 1) % n
            // = 0 and the switch lands on the first source. From the last index the result wraps
            // to 0, for example (2 + 1) % 3 = 0.
            int lastIndex = findSource(getCurrentSource());
            ArLog.log("SourceManager", "lastIndex :" + lastIndex);
            int currentIndex = (lastIndex + 1) % getSourceSize();
            ArLog.log("SourceManager", "currentIndex :" + currentIndex + " sourceSize :" + getSourceSize());
            currentSource = sources.get(currentIndex);
            ArLog.log("SourceManager", "mCurrentSource :" + currentSource.getData().toString());
            // A false result means the renderer did not accept the switch, so the previous source
            // comes back.
            boolean result = rendererRef.get().setTextureDirty();
            if (!result) {
                setCurrentSource(lastSource);
            }
            return result;
        }
        return false;
    }

    public synchronized boolean switchNextSource(SourceType type) {
        if (getSourceSize() > 0 && rendererRef != null && rendererRef.get() != null) {
            DataSource lastSource = currentSource;
            int lastIndex = findSource(getCurrentSource());
            ArLog.log("SourceManager", "lastIndex :" + lastIndex);
            // The loop checks the indices after the current one in order, wrapping around and
            // ending on the current index itself. For example, with 4 sources and current index 1
            // it checks 2, 3, 0, 1.
            int currentIndex = lastIndex;
            for (int i = 0; i < getSourceSize(); i++) {
                currentIndex = (currentIndex + 1) % getSourceSize();
                ArLog.log("SourceManager", "currentIndex :" + currentIndex + " sourceSize :" + getSourceSize());
                DataSource sd = sources.get(currentIndex);
                if (sd.getType().equals(type)) {
                    currentSource = sd;
                    break;
                }
                // If no source of the type is found after a full pass, it returns false without
                // calling the renderer. currentSource is untouched because it is assigned only on
                // a match.
                if (i == getSourceSize() - 1) {
                    return false;
                }
            }
            ArLog.log("SourceManager", "mCurrentSource :" + currentSource.getData().toString());
            boolean result = rendererRef.get().setTextureDirty();
            if (!result) {
                setCurrentSource(lastSource);
            }
            return result;
        }
        return false;
    }

    /**
     * The source is appended even if it is already listed and becomes current at once. It is
     * rolled back only when the renderer returns false; with no renderer the method returns false
     * and the source stays current.
     */
    public synchronized boolean start(DataSource source) {
        DataSource lastSource = currentSource;
        addSource(source);
        setCurrentSource(source);
        if (rendererRef != null && rendererRef.get() != null) {
            boolean result = rendererRef.get().setTextureDirty();
            if (!result) {
                setCurrentSource(lastSource);
            }
            return result;
        } else {
            return false;
        }
    }

    /**
     * A source matches by equals or by equal getData(), and the first match wins. A null source
     * always gives −1.
     */
    public int findSource(DataSource source) {
        for (int i = 0; i < sources.size(); i++) {
            if (source != null && sources.get(i) != null &&
                    (sources.get(i).equals(source) || (sources.get(i).getData().equals(source.getData())))) {
                return i;
            }
        }
        return -1;
    }

    public synchronized boolean switchPrevSource() {
        if (getSourceSize() > 0 && rendererRef != null && rendererRef.get() != null) {
            DataSource lastSource = currentSource;
            int lastIndex = findSource(getCurrentSource());
            // Adding the size before the modulo keeps the index non-negative. For example, from
            // index 0 of 3: (0 − 1 + 3) % 3 = 2. An unfound current (−1) gives (−2 + 3) % 3 = 1.
            int currentIndex = (lastIndex - 1 + getSourceSize()) % getSourceSize();
            currentSource = sources.get(currentIndex);
            boolean result = rendererRef.get().setTextureDirty();
            if (!result) {
                setCurrentSource(lastSource);
            }
            return result;
        }
        return false;
    }

    public synchronized boolean switchPrevSource(SourceType type) {
        if (getSourceSize() > 0 && rendererRef != null && rendererRef.get() != null) {
            DataSource lastSource = currentSource;
            int lastIndex = findSource(getCurrentSource());
            int currentIndex = lastIndex;
            for (int i = 0; i < getSourceSize(); i++) {
                // Same wrap-around as above, stepping backward through every index and ending on
                // the current one.
                currentIndex = (currentIndex - 1 + getSourceSize()) % getSourceSize();
                ArLog.log("SourceManager", "currentIndex :" + currentIndex + " sourceSize :" + getSourceSize());
                DataSource sd = sources.get(currentIndex);
                if (sd.getType().equals(type)) {
                    currentSource = sd;
                    break;
                }
                if (i == getSourceSize() - 1) {
                    return false;
                }
            }
            boolean result = rendererRef.get().setTextureDirty();
            if (!result) {
                setCurrentSource(lastSource);
            }
            return result;
        }
        return false;
    }

    public int getSourceSize() {
        // The list is null after release, which is reported as 0 here.
        return sources == null ? 0 : sources.size();
    }

    public void addSource(DataSource source) {
        sources.add(source);
        // The first source added to an empty manager becomes current automatically.
        if (currentSource == null) {
            currentSource = source;
        }
    }

    public void setModelDirty() {
        // This is forwarded only while the renderer is still reachable; otherwise it is a no-op.
        if (rendererRef != null && rendererRef.get() != null) {
            rendererRef.get().setModelDirty();
        }
    }

    public void addSource(int index, DataSource source) {
        // Inserting shifts later sources. The current source is tracked by object, not by index,
        // so it stays the same.
        sources.add(index, source);
        if (currentSource == null) {
            currentSource = source;
        }
    }

    public void addSource(Collection<? extends DataSource> c) {
        sources.addAll(c);
        // When nothing is current yet, the source at index 0 becomes current, which may be a
        // source that was already in the list.
        if (currentSource == null && sources.size() > 0) {
            currentSource = sources.get(0);
        }
    }

    public void removeSource(int index) {
        // Removal does not change currentSource. If the removed source was current, findSource
        // then returns −1, so the next forward switch goes to index 0.
        sources.remove(index);
    }

    public void removeSource(DataSource source) {
        // Only the first equal element is removed.
        sources.remove(source);
    }

    public void removeAllSource() {
        // currentSource is kept even though the list is now empty.
        sources.clear();
    }

}
