/*
 * Reads favorites from the local repository and returns them without filtering or reordering here.
 */
package com.dordavex.velnetec.domain.local.usecases

import com.dordavex.velnetec.domain.local.ApplicationLocalRepository

class GetFavorites(val applicationLocalRepository: ApplicationLocalRepository) {
    suspend operator fun invoke() = applicationLocalRepository.getFavorites()
}
