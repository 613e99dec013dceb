package com.lorvovan.welou.activities

import com.lorvovan.welou.fragments.historic.HistoricFragment

/**
 * Hosts HistoricFragment under the toolbar.
 */
class HistoricActivity : ContainerActivity({ HistoricFragment.newInstance() })
