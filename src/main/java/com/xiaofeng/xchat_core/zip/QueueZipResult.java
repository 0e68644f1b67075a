/*
 * Holds an array of QueueZipProxy handles for a batch of queued downloads. Callers can cancel
 * them, query them, look them up and attach listeners, either by index or by a tag matched through
 * isThisBean. Each no-argument form acts on index 0. Index lookups catch any exception, so an
 * out-of-range index or a null array gives null or false instead of throwing. empty() builds a
 * result whose array is null.
 */
package com.xiaofeng.xchat_core.zip;

import java.util.List;

public class QueueZipResult<T extends IFileDownload> {
    QueueZipProxy<T>[] arrays;

    public QueueZipResult(QueueZipProxy<T>[] arrays) {
        this.arrays = arrays;
    }

    /**
     * Copies the list into a new array. A null or empty list leaves arrays null, so every later
     * lookup returns null.
     */
    public QueueZipResult(List<QueueZipProxy<T>> zips) {
        if(zips != null && !zips.isEmpty()){
            this.arrays = new QueueZipProxy[zips.size()];
            for (int index = 0; index < zips.size(); index++){
                this.arrays[index] = zips.get(index);
            }
        }
    }

    /**
     * 取消对应的执行
     */
    public void cancel(){
        this.cancel(0);
    }

    public void cancel(int index){
        QueueZipProxy<T> proxy = this.get(index);
        if(proxy != null){
            proxy.cancel();
        }
    }

    /**
     * Cancels only the first proxy whose item matches the tag. Nothing happens if none matches.
     */
    public void cancel(Object tag){
        QueueZipProxy<T> proxy = this.get(tag);
        if(proxy != null){
            proxy.cancel();
        }
    }

    /**
     * 是否取消了
     */
    public boolean isCancel(){
        return this.isCancel(0);
    }
    /**
     * 是否取消了
     */
    public boolean isCancel(int index){
        QueueZipProxy<T> proxy = this.get(index);
        return proxy != null && proxy.isCancel();
    }

    /**
     * 是否完成下载
     */
    public boolean isCompleted(){
        return this.isCompleted(0);
    }
    /**
     * 是否完成下载
     */
    public boolean isCompleted(int index){
        QueueZipProxy<T> proxy = this.get(index);
        return proxy != null && proxy.isCompleted();
    }

    /**
     * 是否是对应的zip下载对象
     */
    public boolean isThisBean(Object tag){
        return isThisBean(tag,0);
    }
    /**
     * 是否是对应的zip下载对象
     */
    public boolean isThisBean(Object tag, int index){
        try {
            QueueZipProxy<T> proxy = this.get(index);
            return proxy != null && proxy.isThisBean(tag);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取对应的zip下载对象
     */
    public QueueZipProxy<T> get(Object tag){
        QueueZipProxy<T>[] arrays = this.arrays;
        if(arrays != null && tag != null){
            // A linear scan that returns the first match. Null slots are skipped, and a null tag
            // returns null before any scanning.
            for (QueueZipProxy<T> proxy : arrays){
                if(proxy != null && proxy.isThisBean(tag)){
                    return proxy;
                }
            }
        }
        return null;
    }

    /**
     * 获取对应的zip下载对象
     */
    public QueueZipProxy<T> get(int index){
        try {
            return arrays[index];
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public QueueZipProxy<T> get(){
        return this.get(0);
    }

    /**
     * 获取对应的zip下载对象的实例
     */
    public T getBean(int index){
        try {
            // A null slot throws NullPointerException here, which is caught. So getBean returns
            // null both for a missing index and for a null entry.
            return arrays[index].get();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void setListener(OnZipFileListener<QueueZipProxy<T>> listener){
        this.setListener(listener, 0);
    }

    public void setListener(OnZipFileListener<QueueZipProxy<T>> listener, int index) {
        QueueZipProxy<T> proxy = this.get(index);
        if(proxy != null){
            proxy.setListener(listener);
        }
    }

    public static <T extends IFileDownload> QueueZipResult<T> empty(){
        // The cast selects the array constructor over the List one, because a bare null would
        // match both and be ambiguous.
        return new QueueZipResult<T>((QueueZipProxy<T>[])null);
    }
}
