/*
 * Builds GET endpoints for a persona's jots, its members and a member search by name. The two list
 * calls unpack the PageControl into separate paging fields, while the name search passes the
 * PageControl object as a single parameter.
 */
package com.hello.hello.service.api;

import com.hello.hello.helpers.CommonHelpers;
import com.hello.hello.service.api.endpoint.Endpoint;
import com.hello.hello.service.api.endpoint.EndpointBuilder;
import com.hello.hello.service.api.paging.PageControl;

import java.util.Date;

public class PersonaRequests {

    public Endpoint listPersonaJots(int personaId, PageControl pageControl) {
        EndpointBuilder b = new EndpointBuilder()
                .useGet()
                .setPath("/persona/v3listjots");

        // Each paging field is added only when it is set, so a PageControl with nothing set yields
        // a request that carries only personaId.
        final Integer pageNum = pageControl.getPageNum();
        if (pageNum != null) {
            b.addParam("pageNum", pageNum);
        }

        final Integer pageSize = pageControl.getPageSize();
        if (pageSize != null) {
            b.addParam("pageSize", pageSize);
        }

        final Date maxDate = pageControl.getMaxDate();
        if (maxDate != null) {
            // maxDate is sent as pageDate, in the string form that CommonHelpers.toIsoString
            // produces.
            b.addParam("pageDate", CommonHelpers.toIsoString(maxDate));
        }

        b.addParam("personaId", personaId);

        return b.build();
    }

    public Endpoint listPersonaMembers(int personaId, PageControl pageControl) {
        EndpointBuilder b = new EndpointBuilder()
                .useGet()
                .setPath("/persona/v3listmembers");

        // Unlike the jot list, pageNum and pageSize are passed to addParam even when null, and no
        // date is sent.
        b.addParam("pageNum", pageControl.getPageNum()).addParam("pageSize", pageControl.getPageSize());

        b.addParam("personaId", personaId);

        return b.build();
    }

    public Endpoint listMembersByName(int personaId, String query, PageControl pageControl) {
        return new EndpointBuilder()
                .useGet()
                .setPath("/persona/listmembersbyname")
                .addParam("personaId", personaId)
                .addParam("pageControl", pageControl)
                .addParam("query", query)
                .build();
    }
}
