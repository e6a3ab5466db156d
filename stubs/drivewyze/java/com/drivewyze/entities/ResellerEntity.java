package com.drivewyze.entities;

/** Stand-in for the bypass SDK's reseller (the SDK can't be had here). */
public class ResellerEntity extends Entity {
}
