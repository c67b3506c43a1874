/*
 * Declares an empty service class with no fields or methods.
 */
package com.velnevio.manpowerce.services;

public class MPGCandidateProfileCheckService {

}
