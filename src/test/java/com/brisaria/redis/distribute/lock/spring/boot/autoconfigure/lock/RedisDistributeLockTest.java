/*
 * Drives one key through acquire, failing retries, reacquire after expiry and owner-only release.
 */
package com.brisaria.redis.distribute.lock.spring.boot.autoconfigure.lock;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
@SpringBootApplication
class RedisDistributeLockTest {
    @Autowired
    DistributeLock lock;

    @Test
    void locksRetriesAndReleases() {
        assertTrue(lock.lock("k", 500));
        assertFalse(lock.lock("k"));
        assertFalse(lock.lock("k", 500L, 1));
        // Three retries 200 ms apart outlast the 500 ms expiry set above, so this attempt
        // succeeds.
        assertTrue(lock.lock("k", 500, 200L));
        // A pool thread holds a different token, so its release leaves the key in place.
        assertFalse(java.util.concurrent.CompletableFuture.supplyAsync(() -> lock.releaseLock("k")).join());
        assertTrue(lock.releaseLock("k"));
    }
}
