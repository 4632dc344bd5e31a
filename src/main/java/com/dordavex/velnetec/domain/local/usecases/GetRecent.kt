/*
 * Returns the repository's recent entries directly; this class applies no ordering or limit of its
 * own.
 */
package com.dordavex.velnetec.domain.local.usecases

import com.dordavex.velnetec.domain.local.ApplicationLocalRepository

class GetRecent(val applicationLocalRepository: ApplicationLocalRepository){
    suspend operator fun invoke() = applicationLocalRepository.getRecent()
}
