package com.tuya.smart.api.service;

/**
 * Base of every service that MicroServiceManager finds by the name of its interface.
 */
public abstract class MicroService {
}
