/*
 * Uses an expiring Redis key as a lock, owned by a random per-thread token, so only the thread
 * that set the key can delete it; every lock overload fills in defaults and funnels into the retry
 * loop.
 */
package com.brisaria.redis.distribute.lock.spring.boot.autoconfigure.lock;

import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.locks.LockSupport;

import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.script.RedisScript;

public class RedisDistributeLock implements DistributeLock {
    private final StringRedisTemplate redisTemplate;
    /**
     * Each thread gets its token once, so a second lock call from the same thread on a key it
     * already holds still fails.
     */
    private final ThreadLocal<String> token = ThreadLocal.withInitial(() -> UUID.randomUUID().toString());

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
        while (!redisTemplate.opsForValue().setIfAbsent(key, token.get(), Duration.ofMillis(expireTime))) {
            // Allows retryCount+1 attempts: with 3, three failures each park, and the fourth
            // failure returns false.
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
        // The Lua compare-and-delete runs atomically, so a lock that expired and was retaken under
        // another token is not removed.
        return redisTemplate.execute(RedisScript.of("return redis.call('get',KEYS[1])==ARGV[1] and redis.call('del',KEYS[1])", Boolean.class), List.of(key), token.get());
    }
}
