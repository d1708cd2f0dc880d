<?xml version="1.0" encoding="UTF-8"?>
<helpset version="2.0">
  <title>Digester Help</title>
  <maps>
    <homeID>digester.overview</homeID>
    <mapref location="map.jhm"/>
  </maps>
</helpset>
