package com.brisaria.redis.distribute.lock.spring.boot.autoconfigure.lock;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * {@link DistributeLock} over redis, times in milliseconds.
 **/
public class RedisDistributeLock implements DistributeLock {
    private final StringRedisTemplate redisTemplate;

    public RedisDistributeLock(StringRedisTemplate redisTemplate) {
        this.redisTemplate = redisTemplate;
    }

    public boolean lock(String key) {
        return lock(key, 30000L);
    }

    public boolean lock(String key, Integer expireTime) {
        return lock(key, (long) expireTime);
    }

    public boolean lock(String key, Long expireTime) {
        return lock(key, expireTime, 0);
    }

    public boolean lock(String key, Integer expireTime, Long retryInterval) {
        return lock(key, (long) expireTime, 3, retryInterval);
    }

    public boolean lock(String key, Long expireTime, Integer retryCount, Long retryInterval) {
        while (!redisTemplate.opsForValue().setIfAbsent(key, "locked", expireTime, TimeUnit.MILLISECONDS)) {
            if (retryCount-- < 1) {
                return false;
            }
            LockSupport.parkNanos(retryInterval * 1000000);
        }
        return true;
    }

    public boolean lock(String key, Long expireTime, Integer retryTimes) {
        return lock(key, expireTime, retryTimes, 100L);
    }

    public boolean releaseLock(String key) {
        return Boolean.TRUE.equals(redisTemplate.delete(key));
    }
}
