package com.brisaria.redis.distribute.lock.spring.boot.autoconfigure.lock;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(classes = RedisDistributeLockTest.class)
@EnableAutoConfiguration
class RedisDistributeLockTest {
    @Autowired
    DistributeLock lock;

    @Test
    void locksRetriesAndReleases() {
        lock.releaseLock("k");
        assertTrue(lock.lock("k", 500));
        assertFalse(lock.lock("k"));
        assertFalse(lock.lock("k", 500L, 1));
        assertTrue(lock.lock("k", 500, 200L));
        assertTrue(lock.releaseLock("k"));
        assertFalse(lock.releaseLock("k"));
    }
}
