package com.brisaria.redis.distribute.lock.spring.boot.autoconfigure.lock;

/**
 * Distributed lock backed by redis.
 **/
public interface DistributeLock {
    /**
     * 尝试获取 key 对应的锁
     *
     * @param key the identification for locks
     * @return Indicates whether the lock was successfully acquired
     */
    boolean lock(String key);

    /**
     * 尝试获取 key 对应的锁
     * <ol>lock 的参数说明：
     * <li>key - 将要被放进 redis 中的一个指定的 key 值</li>
     * <li>expireTime - 该锁保存在 redis 中的存活时间</li>
     * </ol>
     *
     * @param key        the identification for locks
     * @param expireTime expiration time of the lock
     * @return Indicates whether the lock was successfully acquired
     */
    boolean lock(String key, Integer expireTime);

    /**
     * Overload chosen by argument type: lock("k", 5) binds to the Integer version, lock("k", 5L)
     * to this one. A bare null for expireTime fails to compile as ambiguous.
     */
    boolean lock(String key, Long expireTime);

    /**
     * Literal suffixes pick the meaning: lock("k", 5, 100L) means interval 100, while lock("k",
     * 5L, 100) binds to the retryTimes overload instead.
     */
    boolean lock(String key, Integer expireTime, Long retryInterval);

    /**
     * @param key           the identification for locks
     * @param expireTime    expiration time of the lock
     * @param retryCount    times to retry
     * @param retryInterval interval between retries
     * @return Indicates whether the lock was successfully acquired
     */
    boolean lock(String key, Long expireTime, Integer retryCount, Long retryInterval);

    /**
     * @param key           the identification for locks
     * @param expireTime    expiration time of the lock
     * @param retryTimes    times to retry
     * @return Indicates whether the lock was successfully acquired
     */
    boolean lock(String key, Long expireTime, Integer retryTimes);

    /**
     * 释放本线程的锁
     *
     * @param key the identification for locks
     * @return Indicates whether the lock was released
     */
    boolean releaseLock(String key);
}
